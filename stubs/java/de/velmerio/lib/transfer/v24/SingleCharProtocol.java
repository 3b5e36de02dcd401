/*
 * Stand-in for the PBX's V24 link, the maker's library class
 * de.velmerio.lib.transfer.v24.SingleCharProtocol, which cannot be had. No PBX is here: the
 * stand-in opens no port. Written from the callers in this project: only the members they use.
 */
package de.velmerio.lib.transfer.v24;

import java.io.IOException;

public class SingleCharProtocol {

    public void Init(String portName) throws IOException {
        throw new IOException("NoDevice");
    }

    public void setConfig(int config) {
    }

    public void InitLine() throws V24InitLineException {
        throw new V24InitLineException("NoDevice");
    }

    public int SingleGetPBXID() throws IOException {
        throw new IOException("NoDevice");
    }

    public void SingleSetMode(int mode, boolean wait) throws IOException {
        throw new IOException("NoDevice");
    }

    public boolean RxCharsAvailable() throws IOException {
        return false;
    }

    public int RdByte() throws IOException {
        return -1;
    }

    public void WrBlock(byte[] data, int length) throws IOException {
        throw new IOException("NoDevice");
    }

    public void ExitLine(boolean wait) throws IOException {
    }

    public void Deinit() {
    }
}
