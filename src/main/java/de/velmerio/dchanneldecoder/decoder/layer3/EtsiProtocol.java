/*
 * Decodes a layer-3 message whose first byte is 0x08. decode reads the header in a fixed order:
 * one discriminator byte, the call reference bytes, then one message-type byte. Each read advances
 * the shared ByteArray position, so each step starts where the previous one stopped. internDecode
 * then calls internDecodeInfoElement once per information element. That method offers the bytes to
 * the element decoders in a fixed order and lets the first one that matches consume the element.
 * decodeOnlyIe reuses the same element dispatch for a bounded block of elements without any
 * header, and all output goes into the one DecodeResult passed through every call.
 */
package de.velmerio.dchanneldecoder.decoder.layer3;

import de.velmerio.dchanneldecoder.decoder.ByteArray;
import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.DecoderInterface;
import de.velmerio.dchanneldecoder.decoder.DetailDecodeUtil;
import de.velmerio.dchanneldecoder.decoder.DetailEntry;
import de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.AuerFacility;
import de.velmerio.dchanneldecoder.decoder.layer3.etsi.infoelement.BearerCapability;
import de.velmerio.dchanneldecoder.decoder.layer3.etsi.infoelement.CallIdentity;
import de.velmerio.dchanneldecoder.decoder.layer3.etsi.infoelement.CallState;
import de.velmerio.dchanneldecoder.decoder.layer3.etsi.infoelement.CalledPartyNumber;
import de.velmerio.dchanneldecoder.decoder.layer3.etsi.infoelement.CalledPartySubaddress;
import de.velmerio.dchanneldecoder.decoder.layer3.etsi.infoelement.CallingPartyNumber;
import de.velmerio.dchanneldecoder.decoder.layer3.etsi.infoelement.CallingPartySubaddress;
import de.velmerio.dchanneldecoder.decoder.layer3.etsi.infoelement.Cause;
import de.velmerio.dchanneldecoder.decoder.layer3.etsi.infoelement.ChannelIdentification;
import de.velmerio.dchanneldecoder.decoder.layer3.etsi.infoelement.CongestionLevel;
import de.velmerio.dchanneldecoder.decoder.layer3.etsi.infoelement.ConnectedNumber;
import de.velmerio.dchanneldecoder.decoder.layer3.etsi.infoelement.ConnectedSubaddress;
import de.velmerio.dchanneldecoder.decoder.layer3.etsi.infoelement.Date;
import de.velmerio.dchanneldecoder.decoder.layer3.etsi.infoelement.Display;
import de.velmerio.dchanneldecoder.decoder.layer3.etsi.infoelement.Facility;
import de.velmerio.dchanneldecoder.decoder.layer3.etsi.infoelement.HighLayerCompatibility;
import de.velmerio.dchanneldecoder.decoder.layer3.etsi.infoelement.InformacionDeTarifico;
import de.velmerio.dchanneldecoder.decoder.layer3.etsi.infoelement.KeypadFacility;
import de.velmerio.dchanneldecoder.decoder.layer3.etsi.infoelement.LowLayerCompatibility;
import de.velmerio.dchanneldecoder.decoder.layer3.etsi.infoelement.MoreData;
import de.velmerio.dchanneldecoder.decoder.layer3.etsi.infoelement.NetworkFacilities;
import de.velmerio.dchanneldecoder.decoder.layer3.etsi.infoelement.NotificationIndicator;
import de.velmerio.dchanneldecoder.decoder.layer3.etsi.infoelement.NumeroConcentado;
import de.velmerio.dchanneldecoder.decoder.layer3.etsi.infoelement.ProgressIndicator;
import de.velmerio.dchanneldecoder.decoder.layer3.etsi.infoelement.RedirectingNumber;
import de.velmerio.dchanneldecoder.decoder.layer3.etsi.infoelement.RedirectingNumber2;
import de.velmerio.dchanneldecoder.decoder.layer3.etsi.infoelement.RestartIndicator;
import de.velmerio.dchanneldecoder.decoder.layer3.etsi.infoelement.SegmentedMassage;
import de.velmerio.dchanneldecoder.decoder.layer3.etsi.infoelement.SendingComplete;
import de.velmerio.dchanneldecoder.decoder.layer3.etsi.infoelement.Shift;
import de.velmerio.dchanneldecoder.decoder.layer3.etsi.infoelement.Signal;
import de.velmerio.dchanneldecoder.decoder.layer3.etsi.infoelement.TransitNetworkSelection;
import de.velmerio.dchanneldecoder.decoder.layer3.etsi.infoelement.UnknownInfoElement;
import de.velmerio.dchanneldecoder.decoder.layer3.etsi.infoelement.UserUser;
import de.velmerio.lib.util.CascadedResBundle;

/**
 * Decoder für Nachrichten mit dem ETSI Protokolldiskriminator: 0000 1000.
 * Die Nachrichten im ETSI Protokoll bestehen im allgemeinen aus dem
 * Parameter: 'Call Reference' und dem Parameter 'Message Type'.
 * Danach folgt die variable Länge indiviuelle Parameter (Information
 * Element). Diese Parameter folgen nacheiner allgemeinen Regel:
 *
 * Bezeicher 1 Byte-Teil [, Länge 1 Byte-Teil, Inhalt n Byte-Teil].
 * Der Bezeichner besteht aus 1 Byte.
 *
 */
public class EtsiProtocol implements DecoderInterface {

    /**
     * Used for the header lookups under the prefixes "ProtocolDiscriminator." and
     * "EtsiMessageType.". The element decoders get the same bundle in the constructor.
     */
    private CascadedResBundle resBundle;
    /**
     * Its match requires bits 7-4 of the next byte to be zero, and its decode reads the length
     * nibble plus that many value bytes.
     */
    private DecoderInterface callReference;
    /**
     * Last resort in internDecodeInfoElement. It is called without a match check, so it receives
     * any element that no decoder before it claimed.
     */
    private DecoderInterface unknownInfoElement;
    // Einzel-Information Element:
    private DecoderInterface sendingComplete;
    private DecoderInterface bearerCapability;
    private DecoderInterface channelIdentification;
    private DecoderInterface callIdentity;
    private DecoderInterface callState;
    private DecoderInterface callingPartyNumber;
    private DecoderInterface callingPartySubaddress;
    private DecoderInterface calledPartySubaddress;
    private DecoderInterface highLayerCompatibility;
    private DecoderInterface lowLayerCompatibility;
    private DecoderInterface progressIndicator;
    private DecoderInterface congestionLevel;
    private DecoderInterface connectedSubaddress;
    private DecoderInterface cause;
    private DecoderInterface date;
    private DecoderInterface notificationIndicator;
    private DecoderInterface calledPartyNumber;
    private DecoderInterface connectedNumber;
    private DecoderInterface keypadFacility;
    private DecoderInterface moreData;
    private DecoderInterface networkFacilities;
    private DecoderInterface redirectingNumber;
    private DecoderInterface redirectingNumber2;
    private DecoderInterface restartIndicator;
    private DecoderInterface segmentedMassage;
    private DecoderInterface shift;
    private DecoderInterface signal;
    private DecoderInterface transitNetworkSelection;
    /**
     * Null when the two-argument constructor gets withFacility false, which is why the dispatch
     * checks it for null before calling match.
     */
    private DecoderInterface facility;
    private DecoderInterface display;
    private DecoderInterface userUser;
    private DecoderInterface informacionDeTarifico;
    private DecoderInterface numeroConcentado;
    /**
     * Tried after every ETSI element decoder, so it only sees elements that none of them matched.
     */
    private DecoderInterface auerFacility;

    /**
     * Same as the two-argument form with withFacility set to true, so the Facility decoder is created.
     */
    public EtsiProtocol(CascadedResBundle bundle) {
        this(bundle, true);
    }

    /**
     * withFacility only controls whether the Facility decoder exists. All other element decoders are always
     * created with the same bundle.
     */
    public EtsiProtocol(CascadedResBundle bundle, boolean withFacility) {
        resBundle = bundle;
        callReference = new CallReference(bundle);
        unknownInfoElement = new UnknownInfoElement(bundle);
        // The order of creation here has no effect on decoding. Only the if-chain in
        // internDecodeInfoElement decides which decoder claims an element.
        sendingComplete = new SendingComplete(bundle);
        bearerCapability = new BearerCapability(bundle);
        callIdentity = new CallIdentity(bundle);
        callState = new CallState(bundle);
        channelIdentification = new ChannelIdentification(bundle);
        calledPartySubaddress = new CalledPartySubaddress(bundle);
        callingPartyNumber = new CallingPartyNumber(bundle);
        callingPartySubaddress = new CallingPartySubaddress(bundle);
        congestionLevel = new CongestionLevel(bundle);
        connectedSubaddress = new ConnectedSubaddress(bundle);
        date = new Date(bundle);
        highLayerCompatibility = new HighLayerCompatibility(bundle);
        lowLayerCompatibility = new LowLayerCompatibility(bundle);
        progressIndicator = new ProgressIndicator(bundle);
        cause = new Cause(bundle);
        notificationIndicator = new NotificationIndicator(bundle);
        calledPartyNumber = new CalledPartyNumber(bundle);
        connectedNumber = new ConnectedNumber(bundle);
        keypadFacility = new KeypadFacility(bundle);
        moreData = new MoreData(bundle);
        networkFacilities = new NetworkFacilities(bundle);
        restartIndicator = new RestartIndicator(bundle);
        redirectingNumber = new RedirectingNumber(bundle);
        redirectingNumber2 = new RedirectingNumber2(bundle);
        segmentedMassage = new SegmentedMassage(bundle);
        shift = new Shift(bundle);
        signal = new Signal(bundle);
        transitNetworkSelection = new TransitNetworkSelection(bundle);
        informacionDeTarifico = new InformacionDeTarifico(bundle);
        numeroConcentado = new NumeroConcentado(bundle);
        auerFacility = new AuerFacility(bundle);
        // With withFacility false, facility stays null. internDecodeInfoElement then skips it, and such
        // elements go to the decoders after it, ending at the unknown decoder.
        if(withFacility)
            facility = new Facility(bundle);
        // The if above has no braces, so only the Facility line is conditional, and display and
        // userUser are created in both cases.
        display = new Display(bundle);
        userUser = new UserUser(bundle);
    }

    @Override
    public boolean match(ByteArray bytes) {
        // preViewByte(1) looks at the next byte without consuming it, so decode still starts at
        // the discriminator. Other decoders in this package test the same byte for 0x0d and 0x0f,
        // so at most one of them matches a given frame.
        return bytes.preViewByte(1) == 0x08;
    }

    /**
     * When the call reference does not match, success is set to false but the message type is
     * still read. The loop in internDecode then does not run, because it checks isSuccess before
     * each element.
     */
    @Override
    public DecodeResult decode(ByteArray bytes, DecodeResult result) {
        // Werte Protokolldiskriminator aus.
        DetailDecodeUtil.appendOption(result, resBundle, "ProtocolDiscriminator.", "", bytes.getNext(), 7, 8);
        // Werte Call Reference aus.
        if(callReference.match(bytes))
            callReference.decode(bytes, result);
        else
            result.setSuccess(false);
        // Werte den Nachrichtentyp aus.
        result.setMsgType(
            DetailDecodeUtil.appendOption(result, resBundle, "EtsiMessageType.", "", bytes.getNext(), 7, 8)
                .getValue());
        // Werte die Parameter aus.
        int indentLevel = result.getIndentLevel();
        // Element entries are nested one level below the header entries. Before the element loop,
        // getCurrent() is still the message-type byte just read, and a value of zero adds an
        // Escape-Code entry at this nested level.
        result.setIndentLevel(indentLevel + 1);
        // Nachrichtentyp 00 kennzeichnet einen Escape-Code.
        if(bytes.getCurrent() == 0)
            result.addDetailEntry(
                new DetailEntry("Escape-Code", bytes.getHexString(1)));
        internDecode(bytes, result);
        // The indent is restored from the saved value, not decremented, so it returns to the
        // caller's level even if an element decoder left it changed.
        result.setIndentLevel(indentLevel);
        return result;
    }

    /**
     * Expects the caller to have just read a length byte, which getCurrent() returns. Elements are
     * then decoded until the position has moved past that many bytes. For example, at position 10
     * with a current byte of 5, grenze is 15, and elements are decoded until the position reaches
     * 15.
     */
    public DecodeResult decodeOnlyIe(ByteArray bytes, DecodeResult result) {
        int grenze = bytes.getCurrent() + bytes.getPosition();
        result.setIndentLevel(result.getIndentLevel() + 1);
        // Unlike internDecode, the loop depends only on the position. It ignores isSuccess and the
        // number of bytes left, and it ends only once the element decoders together have advanced
        // the position to grenze.
        while (bytes.getPosition() < grenze) {
            internDecodeInfoElement(bytes, result);
        }
        // The indent is undone relative to the current value, not restored from a saved one. It
        // therefore comes back to the starting level only if no element decoder left it changed.
        result.setIndentLevel(result.getIndentLevel() - 1);
        return result;
    }

    /**
     * Runs while more than one byte remains and success still holds. With two bytes left another
     * element is decoded, but with one byte left the loop stops and that byte is left unread. Each
     * pass must consume at least one byte, otherwise the loop would not end unless success turns
     * false.
     */
    private DecodeResult internDecode(ByteArray bytes, DecodeResult result) {
        while(bytes.howManyBytesLeft() > 1 && result.isSuccess()) {
            internDecodeInfoElement(bytes, result);
        }
        return result;
    }

    /**
     * Exactly one decoder runs per call: the first in this chain whose match is true, or the
     * unknown decoder if none matches. If two decoders could match the same identifier, the one
     * earlier in the chain always wins, so moving a branch can change which decoder handles an
     * element.
     */
    private DecodeResult internDecodeInfoElement(ByteArray bytes, DecodeResult result) {
    if(sendingComplete.match(bytes))
            sendingComplete.decode(bytes, result);
        else
        if(bearerCapability.match(bytes))
            bearerCapability.decode(bytes, result);
        else
        if(callState.match(bytes))
            callState.decode(bytes, result);
        else
        if(callIdentity.match(bytes))
            callIdentity.decode(bytes, result);
        else
        if(channelIdentification.match(bytes))
            channelIdentification.decode(bytes, result);
        else
        if(calledPartyNumber.match(bytes))
            calledPartyNumber.decode(bytes, result);
        else
        if(callingPartyNumber.match(bytes))
            callingPartyNumber.decode(bytes, result);
        else
        if(calledPartySubaddress.match(bytes))
            calledPartySubaddress.decode(bytes, result);
        else
        if(callingPartySubaddress.match(bytes))
            callingPartySubaddress.decode(bytes, result);
        else
        if(congestionLevel.match(bytes))
            congestionLevel.decode(bytes, result);
        else
        if(connectedSubaddress.match(bytes))
            connectedSubaddress.decode(bytes, result);
        else
        if(date.match(bytes))
            date.decode(bytes, result);
        else
        if(highLayerCompatibility.match(bytes))
            highLayerCompatibility.decode(bytes, result);
        else
        if(progressIndicator.match(bytes))
            progressIndicator.decode(bytes, result);
        else
        if(cause.match(bytes))
            cause.decode(bytes, result);
        else
        if(notificationIndicator.match(bytes))
            notificationIndicator.decode(bytes, result);
        else
        if(transitNetworkSelection.match(bytes))
            transitNetworkSelection.decode(bytes, result);
        else
        if(connectedNumber.match(bytes))
            connectedNumber.decode(bytes, result);
        else
        if(keypadFacility.match(bytes))
            keypadFacility.decode(bytes, result);
        else
        if(moreData.match(bytes))
            moreData.decode(bytes, result);
        else
        if(networkFacilities.match(bytes))
            networkFacilities.decode(bytes, result);
        else
        if(redirectingNumber.match(bytes))
            redirectingNumber.decode(bytes, result);
        else
        if(redirectingNumber2.match(bytes))
            redirectingNumber2.decode(bytes, result);
        else
        if(restartIndicator.match(bytes))
            restartIndicator.decode(bytes, result);
        else
        if(segmentedMassage.match(bytes))
            segmentedMassage.decode(bytes, result);
        else
        if(shift.match(bytes))
            shift.decode(bytes, result);
        else
        if(signal.match(bytes))
            signal.decode(bytes, result);
        else
        if(facility != null && facility.match(bytes))
            facility.decode(bytes, result);
        else
        if(display.match(bytes))
            display.decode(bytes, result);
        else
        if(userUser.match(bytes))
            userUser.decode(bytes, result);
        else
        if(informacionDeTarifico.match(bytes))
            informacionDeTarifico.decode(bytes, result);
        else
        if(lowLayerCompatibility.match(bytes))
            lowLayerCompatibility.decode(bytes, result);
        else
        if(auerFacility.match(bytes))
            auerFacility.decode(bytes, result);
        else
            unknownInfoElement.decode(bytes, result);
        // The same DecodeResult that was passed in is returned, with entries appended by whichever
        // decoder ran.
        return result;
    }
}
