/*
 * Builds and runs the main window of a Swing application that records messages from a transfer
 * port (USB, V24 or IP) into a message document, shows them in a view, and loads, appends, saves
 * and exports such documents. The constructor parses the arguments, creates the actions, menus,
 * toolbars and filters, shows the frame, and then loads a file or starts a trace. Every document
 * this class creates comes from createDocument, which wraps an InMemoryDocument in a
 * FilterDocument tied to the one shared messageFilter. During a trace, a ReadThread puts messages
 * into a synchronized list that a StoreThread drains into the document, and the read thread's
 * listener stops the trace on errors. Persistent properties are read lazily from a file in the
 * user's home directory and written back only by closeApplication. changeActionState keeps the
 * enabled actions in step with the four document states.
 */
package de.velmerio.dchanneldecoder;

import de.velmerio.dchanneldecoder.dialog.ColorDialog;
import de.velmerio.dchanneldecoder.dialog.DefaultMessageFilterDialog;
import de.velmerio.dchanneldecoder.dialog.ExportOptionDialog;
import de.velmerio.dchanneldecoder.dialog.FilterChangedListener;
import de.velmerio.dchanneldecoder.dialog.PortComboBoxDialog;
import de.velmerio.dchanneldecoder.dialog.RecordFileListDialog;
import de.velmerio.dchanneldecoder.dialog.RecordOptionDialog;
import de.velmerio.dchanneldecoder.dialog.ViewOptionDialog;
import de.velmerio.dchanneldecoder.file.BinaryLoaderSaver;
import de.velmerio.dchanneldecoder.file.FormerBinarySaver;
import de.velmerio.dchanneldecoder.file.TxtSaver;
import de.velmerio.dchanneldecoder.messagedocument.DefaultBackupMaker;
import de.velmerio.dchanneldecoder.messagedocument.DefaultColumnFilter;
import de.velmerio.dchanneldecoder.messagedocument.DefaultMessageFilter;
import de.velmerio.dchanneldecoder.messagedocument.FilterDocument;
import de.velmerio.dchanneldecoder.messagedocument.InMemoryDocument;
import de.velmerio.dchanneldecoder.messagedocument.MessageDocument;
import de.velmerio.dchanneldecoder.threads.ReadThread;
import de.velmerio.dchanneldecoder.threads.ReadThreadListener;
import de.velmerio.dchanneldecoder.threads.StoreThread;
import de.velmerio.dchanneldecoder.transfer.TransferPort;
import de.velmerio.dchanneldecoder.transfer.TransferPortList;
import de.velmerio.dchanneldecoder.transfer.UsbDeviceChooser;
import de.velmerio.dchanneldecoder.transfer.bytearraytransfer.ByteArrayTransferInterface;
import de.velmerio.dchanneldecoder.transfer.bytearraytransfer.exception.TransferException;
import de.velmerio.dchanneldecoder.transfer.bytearraytransfer.ip.IpTransfer;
import de.velmerio.dchanneldecoder.transfer.bytearraytransfer.usb.UsbTransfer;
import de.velmerio.dchanneldecoder.transfer.bytearraytransfer.v24.V24Transfer;
import de.velmerio.dchanneldecoder.transfer.protocol.BinaryMessageParser;
import de.velmerio.dchanneldecoder.util.ActionUtil;
import de.velmerio.dchanneldecoder.util.FileDrop;
import de.velmerio.dchanneldecoder.view.FilterModePanel;
import de.velmerio.dchanneldecoder.view.MainView;
import de.velmerio.lib.resutil.AppGlobals;
import de.velmerio.lib.ui.dialog.AuerDialog;
import de.velmerio.lib.ui.dialog.MessageDialog;
import de.velmerio.lib.ui.dialog.YesNoCancelDialog;
import de.velmerio.lib.util.CascadedResBundle;
import de.velmerio.dchanneldecoder.util.WindowPositionUtil;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import javax.swing.AbstractAction;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class DChannelDecoder {

    /**
     * Keys in the persistent properties. selectPort stores the last chosen port index and IP
     * address under them, processArguments stores an address given with -ip=, and selectPort reads
     * both back as the dialog's preselection.
     */
    private static final String APP_PROP_IP   = "IP";
    private static final String APP_PROP_PORT = "Port";

    //State constants for menu and toolbuttons.
    private static final int NO_DOC     = 1;
    /**
     * In changeActionState, DIRTY_DOC and SAVED_DOC disable the same actions (stop and restart
     * trace). Only RECORD_DOC disables the file, export and port actions.
     */
    private static final int DIRTY_DOC  = 2;
    private static final int SAVED_DOC  = 3;
    private static final int RECORD_DOC = 4;

    // global system resources
    private CascadedResBundle resBundle;
    /**
     * Loaded on the first getProperties call from a file in user.home and written back only in
     * closeApplication. transientProperties lasts for this run only and carries values such as the
     * chosen IP "Device" to the USB chooser, the backup maker and the record file list dialog.
     */
    private Properties        persistentProperties; // AppProperties
    private Properties        transientProperties;

    /**
     * Created on the first showFileDialog call and then reused, so the directory last browsed
     * stays current across the open, append, save and export dialogs.
     */
    private JFileChooser         fileChooser;
    private JFrame               mainFrame;
    private JPanel               clientPanel;
    private MainView             view;
    /**
     * Replaced by a new dialog on every getFilterDialog call.
     */
    private DefaultMessageFilterDialog filterDialog;

    // Messagedocument
    private MessageDocument      messageDocument;
    /**
     * One filter instance is shared by every document from createDocument, by the export, color
     * and filter dialogs, and by the filter mode panel in the toolbar.
     */
    private DefaultMessageFilter messageFilter;
    /**
     * Non-null only from startTrace until stopTrace. stopTrace lists its backup files and then
     * drops it.
     */
    private DefaultBackupMaker   backupManager;
    private DefaultColumnFilter  columnFilter;

    // Recording Thread
    private ReadThread           readThread;
    /**
     * Both threads are set in startTrace and set back to null in stopTrace, which uses null to
     * mean that no trace is running.
     */
    private StoreThread          storeThread;

    /**
     * Holds the current port. processArguments may set it from -ip=, selectPort sets it from the
     * dialog, and startTrace reads it to choose the transfer type.
     */
    private TransferPortList transferPortList;

    // actions
    private NewAction         newAction;
    private LoadAction        loadAction;
    private AppendAction      appendAction;
    private SaveAction        saveAction;
    private CloseAction       closeAction;

    private ExportToTxtAction exportToTxtAction;
    private ExportFormerAction exportFormerAction;

    private QuitAction        quitAction;

    private StartTraceAction  startTraceAction;
    private StopTraceAction   stopTraceAction;
    private RestartTraceAction  restartTraceAction;
    
    private FilterAction      filterAction;
    private ColorAction       colorAction;
    private RecordOptionAction recordOptionAction;
    private ViewOptionAction  viewOptionAction;
    private SelectPortAction  selectPortAction;

    private AboutAction       aboutAction;

    /**
     * Toolbar panel showing the filter mode. Its listener pushes a changed mode into
     * messageFilter, and updateFilterPanel pulls the mode back when the filter reports a change.
     */
    private FilterModePanel filterModePanel;

    /**
     * Set by the -start argument and read once at the end of initApplication, which also clears
     * it.
     */
    private boolean isAutoTraceOn = false;

    public static void main(String[] args)
    {
        // All setup happens in the constructor. The object lives on because the frame's window
        // listener and the actions refer to it.
        new DChannelDecoder(args);
    }

    public DChannelDecoder(String[] args)
    {
        initApplication(args);
    }

    /**
     * The order of steps matters. The port list must exist before the arguments are parsed, the
     * actions before changeActionState and the menu bar, the filters before the filter mode panel,
     * and the panel before the filter settings are restored.
     */
    private void initApplication(String[] args)
    {

        // Set first, before anything in this class reads the resource bundle or builds a
        // component.
        Locale.setDefault(new Locale("de", "DE"));

        System.setProperty("file.encoding", "ISO-8859-1");

        // Set before getMainFrame creates the first window.
        System.getProperties().put("sun.java2d.noddraw", "true");

        // set system look and feel
        try
        {
            // If this fails, Swing keeps its default look and feel. The exception is only printed.
            UIManager.setLookAndFeel(
                UIManager.getSystemLookAndFeelClassName());
        }
        catch(Exception e)
        {
            System.out.println("Exception: " + e);
        }

        // collect the available transfer ports
        transferPortList = new TransferPortList(getResBundle());

        // Created before any code that may write to it, such as selectPort.
        transientProperties = new Properties();

        // manage application arguments
        String filename = processArguments(args);

        // Each action gets its texts and icons from the resource bundle under its own key. Each
        // cast holds only if fillActionProperties returns an object of the class it was passed.
        newAction = (NewAction)ActionUtil.fillActionProperties(
            new NewAction(), "NewAction", getResBundle());
        loadAction = (LoadAction)ActionUtil.fillActionProperties(
            new LoadAction(), "LoadAction", getResBundle());
        appendAction = (AppendAction)ActionUtil.fillActionProperties(
            new AppendAction(), "AppendAction", getResBundle());
        saveAction = (SaveAction)ActionUtil.fillActionProperties(
            new SaveAction(), "SaveAction", getResBundle());
        closeAction = (CloseAction)ActionUtil.fillActionProperties(
            new CloseAction(), "CloseAction", getResBundle());

        exportToTxtAction = (ExportToTxtAction)ActionUtil.fillActionProperties(
            new ExportToTxtAction(), "ExportToTxtAction", getResBundle());
        exportFormerAction = (ExportFormerAction)ActionUtil.fillActionProperties(
            new ExportFormerAction(), "ExportFormerAction", getResBundle());

        quitAction = (QuitAction)ActionUtil.fillActionProperties(
            new QuitAction(), "QuitAction", getResBundle());

        startTraceAction = (StartTraceAction)ActionUtil.fillActionProperties(
            new StartTraceAction(), "StartTraceAction", getResBundle());
        stopTraceAction = (StopTraceAction)ActionUtil.fillActionProperties(
            new StopTraceAction(), "StopTraceAction", getResBundle());
        restartTraceAction = (RestartTraceAction)ActionUtil.fillActionProperties(
            new RestartTraceAction(), "RestartTraceAction", getResBundle());

        filterAction = (FilterAction)ActionUtil.fillActionProperties(
            new FilterAction(), "FilterAction", getResBundle());
        colorAction = (ColorAction)ActionUtil.fillActionProperties(
            new ColorAction(), "ColorAction", getResBundle());
        recordOptionAction = (RecordOptionAction)ActionUtil.fillActionProperties(
            new RecordOptionAction(), "RecordOptionAction", getResBundle());
        viewOptionAction = (ViewOptionAction)ActionUtil.fillActionProperties(
            new ViewOptionAction(), "ViewOptionAction", getResBundle());

        selectPortAction = (SelectPortAction)ActionUtil.fillActionProperties(
            new SelectPortAction(), "SelectPortAction", getResBundle());

        aboutAction = (AboutAction)ActionUtil.fillActionProperties(
            new AboutAction(), "AboutAction", getResBundle());

        // Needs every action created above, because it calls setEnabled on all of them. NO_DOC
        // leaves save, both exports, stop and restart disabled.
        changeActionState(NO_DOC);

        // The first getMainFrame call builds the frame and sizes and places it from the stored
        // properties. The menu bar uses the action objects, so enabling or disabling an action
        // also updates its menu item.
        getMainFrame().setJMenuBar(createMenuBar());

        // create filter
        messageFilter = new DefaultMessageFilter(getResBundle(), getProperties());
        columnFilter = new DefaultColumnFilter(getProperties());

        // register Filter ChangedListener
       messageFilter.setPanelFilterChangedListener(new InnerFilterChangedListener());

        // get the mainframe's content pane
        final JPanel contentPane = (JPanel)getMainFrame().getContentPane();

        contentPane.setLayout(new BorderLayout());

        // Drag & Drop support
        new FileDrop(contentPane,
            new FileDrop.Listener()
        {
            public void filesDropped(File[] files )
            {
                if (files.length > 0)
                    loadDocument(files[0], false);
            }   // end filesDropped
        }); // end FileDrop.Listener

        // createToolPanel
        JPanel toolPanel = new JPanel(new GridBagLayout());

        GridBagConstraints gridBagConstraints = new GridBagConstraints();

        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;

        // A horizontal weight of 1 lets the left toolbar's cell take the spare width, which pushes
        // the other cells to the right.
        gridBagConstraints.weightx = 1;
        gridBagConstraints.weighty = 0;

        gridBagConstraints.anchor = GridBagConstraints.WEST;
        toolPanel.add(createLeftToolBar(), gridBagConstraints);

        gridBagConstraints.gridx = 1;

        // Copies the mode chosen in the panel into the filter, then asks the filter to check
        // whether it now has anything to filter.
        ActionListener filterModeListener = new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
               messageFilter.setFilterMode(
                    filterModePanel.getFilterMode());
                messageFilter.checkForSomethingToFilter();
            }
        };

        // The panel starts with the filter's current mode, so messageFilter must already exist
        // here.
        filterModePanel = new FilterModePanel(
            messageFilter.getFilterMode(), filterModeListener);

        toolPanel.add(filterModePanel.getPanel());

        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;

        // The same constraints object is reused for every add. GridBagLayout copies the
        // constraints when a component is added, so these changes affect only components added
        // later.
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        toolPanel.add(createRightToolBar(), gridBagConstraints);

        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        // The separator spans all three columns and stretches across the full width.
        gridBagConstraints.gridwidth = 3;

        gridBagConstraints.anchor = GridBagConstraints.CENTER;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        toolPanel.add(new JSeparator(JSeparator.HORIZONTAL), gridBagConstraints);

        contentPane.add(toolPanel, BorderLayout.NORTH);

        // create the mainframe's client area
        clientPanel = new JPanel(new BorderLayout());
        contentPane.add(clientPanel, BorderLayout.CENTER);

        // restore the previously stored filter settings
        messageFilter.getOldFilterSettings();
        columnFilter.getOldFilterSettings();

        // prepare and
        // show the mainframe
        getMainFrame().setVisible(true);

        // Fokus auf den Client-Bereich setzen
        clientPanel.requestFocusInWindow();

        // Deferred with invokeLater so the load runs after the frame is shown. A file name takes
        // priority over -start: when both are given, no trace starts. Because processArguments
        // stops at the file name, a -start placed after it is never seen.
        if (filename != null)
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    System.err.println("invokeLater loadDocument");

                    loadDocument(new File(filename), false);
                }
            });
        else if (isAutoTraceOn)
        {
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    startTrace();
                }
            });
            // Cleared at once, before the deferred startTrace runs. startTrace does not read this
            // flag.
            isAutoTraceOn = false;
        }
    }

    /**
     * Swaps the document in the client area. For a non-null document it builds a new MainView and
     * points the document's and columnFilter's change listeners at that view. For null it leaves
     * the panel empty and does not change the title.
     */
    private void setDocument(MessageDocument messageDocument)
    {
        this.messageDocument = messageDocument;

        clientPanel.removeAll();

        view = null;

        if (messageDocument != null)
        {
            view = new MainView(
                getMainFrame(),
                getResBundle(),
                getProperties(),
                messageDocument,
                columnFilter);

            // Only a FilterDocument reports changes to the view. Every document from
            // createDocument is one.
            if (messageDocument instanceof FilterDocument)
                ((FilterDocument)messageDocument).setDocumentChangedListener(view);

            clientPanel.add(view.getView(), BorderLayout.CENTER);

            columnFilter.setChangedListener(view);

            // The FileName property is set by loadDocument and saveDocument. A new or traced
            // document has none, so the title shows only the application name. After saving as
            // trace.log, the title ends in "  -  " and the saved path.
            String fileName = messageDocument.getProperty("FileName");

            if (fileName == null)
            {
                getMainFrame().setTitle(
                    resBundle.readString("DChannelDecoder.Title"));
            }
            else
            {
                getMainFrame().setTitle(
                    resBundle.readString("DChannelDecoder.Title") +
                    "  -  " + fileName);
            }
        }

        // updateUI reinstalls the panel's UI delegate. Through setUI this also revalidates and
        // repaints the panel, so the removed and added children show up.
        clientPanel.updateUI();
    }

    /**
     * Wraps a fresh InMemoryDocument in a FilterDocument that uses the shared messageFilter, and
     * registers the new document with that filter so filter changes reach it.
     */
    private MessageDocument createDocument()
    {
        FilterDocument filterDocument = new FilterDocument(
            new InMemoryDocument(getResBundle()), messageFilter);

       messageFilter.setDocumentFilterChangedListener(filterDocument);

        return(filterDocument);
    }

    /**
     * If saveIfNecessary returns false (Cancel, or a save that failed or was cancelled), the
     * current document stays. The action state is not changed here.
     */
    private void newDocument()
    {
        // documents have changed ?
        if (saveIfNecessary())
        {
            setDocument(createDocument());
        }
    }

    /**
     * Offers to save unsaved changes first, then loads the single file chosen in the dialog. It
     * does nothing if the dialog is cancelled.
     */
    private void loadDocument()
    {
        // documents have changed ?
        if (!saveIfNecessary()) return;

        File[] fileNames = showFileDialog( "\u00ef\u00bf\u00bdffnen",
            JFileChooser.OPEN_DIALOG, null, ".log", false);

        if ((fileNames != null) && (fileNames.length > 0))
            loadDocument(fileNames[0], false);
    }

    /**
     * Without append, or when there is no document yet, the file goes into a new document named
     * after it. With append, it is added to the open document. An IOException is shown as a
     * message and leaves the open document in place.
     */
    private void loadDocument(File fileName, boolean append)
    {
        try
        {
            MessageDocument newDocument = null;

            if ((!append) || (messageDocument == null))
            {
                newDocument = createDocument();

                newDocument.setProperty("FileName",
                    fileName.getPath());

                // The new document starts clean before loading. After a successful load the
                // actions switch to SAVED_DOC.
                newDocument.resetDirty();
            }
            else
            {
                newDocument = messageDocument;
            }

            BinaryLoaderSaver loaderSaver = new BinaryLoaderSaver();

            // The documents are the same object only on the append path with an open document.
            // Only that path goes through appendFile.
            if (newDocument == messageDocument)
                appendFile(fileName, newDocument, getResBundle());
            else
                loaderSaver.load(fileName, newDocument);

            // Also called after an append. The view is then rebuilt on the same document, and the
            // title still shows that document's original FileName.
            setDocument(newDocument);

            // Save the Filter-Settings
           messageFilter.storeCurrentFilterSettings();
            columnFilter.storeCurrentFilterSettings();

            changeActionState(SAVED_DOC);
        }
        catch(IOException e)
        {
            showErrorMessage(e);
        }
    }

    /**
     * Loads the file into a fresh document and adds its messages to the open one in time order.
     * The fallback loaders clear the document they load into, and a failed load adds nothing.
     */
    public static void appendFile(File fileName, MessageDocument document,
        CascadedResBundle resBundle) throws IOException
    {
        // A separate document receives the file, so the target document is not touched until
        // loading has finished.
        MessageDocument fileDocument = new InMemoryDocument(resBundle);

        new BinaryLoaderSaver().load(fileName, fileDocument);

        // PbxName is copied only when the file has one, and it then overwrites the target's value.
        if (fileDocument.getProperty("PbxName") != null)
            document.setProperty("PbxName", fileDocument.getProperty("PbxName"));

        // Messages are added one by one from index 0 to getSize()-1. An empty file adds none.
        for (int i = 0; i < fileDocument.getSize(); i++)
            document.addMessage(fileDocument.getMessageAt(i));
    }

    /**
     * Files chosen together are appended one after another. If no document is open, the first file
     * creates one and the rest are appended to it. A failing file shows its error and the loop
     * goes on with the next file.
     */
    private void appendDocument()
    {
        File[] fileNames = showFileDialog( "Datei anh\u00ef\u00bf\u00bdngen",
            JFileChooser.OPEN_DIALOG, null, ".log", true);

        if ((fileNames == null) || (fileNames.length <= 0)) return;

        for (int i = 0; i < fileNames.length; i++)
            loadDocument(fileNames[i], true);
    }

    /**
     * Returns true only when the file was written. It returns false when there is no document, the
     * dialog is cancelled, overwriting is declined, or writing fails. saveIfNecessary depends on
     * this result.
     */
    private boolean saveDocument()
    {
        boolean ok = false;

        if (messageDocument == null) return(ok);

        String fileName = messageDocument.getProperty("FileName");

        // A document that has never been saved gets a name from createFileName with ".log"
        // appended.
        if (fileName == null)
            fileName = messageDocument.createFileName() + ".log";

        File[] fileNames = showFileDialog( "Speichern",
            JFileChooser.SAVE_DIALOG, fileName, ".log", false);

        if ((fileNames == null) || (fileNames.length <= 0))
            return(ok);

        try
        {
            BinaryLoaderSaver loaderSaver = new BinaryLoaderSaver();

            // The unfiltered document is written, so messages hidden by the current filter are
            // also saved.
            loaderSaver.save(fileNames[0],
                messageDocument.getUnfilteredMessageDocument());

            // The dirty flag and FileName change only after the write has succeeded, and FileName
            // becomes the absolute path of the chosen file.
            messageDocument.resetDirty();

            messageDocument.setProperty(
                "FileName", fileNames[0].getAbsolutePath());

            // Save the Filter-Settings
           messageFilter.storeCurrentFilterSettings();
            columnFilter.storeCurrentFilterSettings();

            // Ansicht aktualisieren
            setDocument(messageDocument);

            changeActionState(SAVED_DOC);

            ok = true;
        }
        catch(IOException e)
        {
            showErrorMessage(e);
        }

        return(ok);
    }

    /**
     * setDocument with null empties the client area and drops the view.
     */
    private void closeDocument()
    {
        setDocument(null);
    }

    /**
     * Asks for the export options first, then for the file name. The options dialog gets a newly
     * created filter dialog. If either dialog is cancelled, nothing is written.
     */
    private void exportDocument()
    {
        if (messageDocument == null) return;

        // Show export dialog for user selection
        ExportOptionDialog exportOptionDialog = new ExportOptionDialog(
            getMainFrame(), true, getFilterDialog(getMainFrame(),
            messageFilter, columnFilter));

        if (!exportOptionDialog.show()) return;

        // create a filename
        String fileName = messageDocument.getProperty("FileName");

        // The text extension is appended to the full stored name, for example "trace.log" becomes
        // "trace.log.txt".
        if (fileName == null)
            fileName = messageDocument.createFileName() + ".txt";
        else
            fileName += ".txt";

        // Show the File Dialog for saving the export file
        File[] fileNames = showFileDialog("Text-Export",
            JFileChooser.SAVE_DIALOG, fileName, null, false);

        if ((fileNames == null) || (fileNames.length <= 0))
            return;

        try
        {
            messageDocument.reorganize();

            // The four options from the dialog configure the text writer, which receives the
            // document together with both filters.
            new TxtSaver(exportOptionDialog.getLayer3DetailsFlag(),
                exportOptionDialog.getfilteredFlag(),
                exportOptionDialog.getHexCodeFlag(),
                exportOptionDialog.getCsvFlag()).save(fileNames[0],
                messageDocument, messageFilter, columnFilter);
        }
        catch(IOException e)
        {
            showErrorMessage(e);
        }
    }

    /**
     * Works like exportDocument, but the only option passed to the writer is the dialog's filtered
     * flag.
     */
    private void exportToFormerFormat()
    {
        if (messageDocument == null) return;

        // Show export dialog for user selection
        ExportOptionDialog exportOptionDialog = new ExportOptionDialog(
            getMainFrame(), false, getFilterDialog(getMainFrame(),
            messageFilter, columnFilter));

        if (!exportOptionDialog.show()) return;

        // create a filename
        String fileName = messageDocument.getProperty("FileName");

        // For example, "trace.log" becomes "trace.log_old.log".
        if (fileName == null)
            fileName = messageDocument.createFileName() + "_old.log";
        else
            fileName += "_old.log";

        // Show the File Dialog for saving the export file
        File[] fileNames = showFileDialog("Export als altes Format",
            JFileChooser.SAVE_DIALOG, fileName, null, false);

        if ((fileNames == null) || (fileNames.length <= 0))
            return;

        try
        {
            messageDocument.reorganize();

            new FormerBinarySaver(
                exportOptionDialog.getfilteredFlag()).save(fileNames[0],
                messageDocument);
        }
        catch(IOException e)
        {
            showErrorMessage(e);
        }
    }

    /**
     * Recording always goes into a new document. If the user cancels the save prompt, nothing
     * changes. If no port can be chosen, the new empty document stays open and the action state is
     * left as it was.
     */
    private void startTrace()
    {
        if (!saveIfNecessary()) return;

        // Neues Dokument anlegen
        setDocument(createDocument());

        // Einen Port auswählen, wenn schon noch nicht geschehen
        if (transferPortList.getCurrentPort() == null)
            selectPort();

        // Direkter Abbruch, wenn immer noch kein Port gesetzt
        if (transferPortList.getCurrentPort() == null) return;

        // Jetzt einen für den jeweiligen Porttyp transfer erzeugen,
        // und das Device übergeben.
        ByteArrayTransferInterface transfer = null;

        // The current port's type decides which transfer class is created and which port detail
        // (device chooser, COM port name or IP address) it receives.
        switch (transferPortList.getCurrentPort().getType())
        {
            // USB
            case TransferPort.USB:
                // For USB the device is not known yet. UsbDeviceChooser picks it later with the
                // main frame as parent and uses transientProperties.
                transfer = new UsbTransfer(new UsbDeviceChooser(
                    getMainFrame(), getResBundle(), transientProperties),
                    new BinaryMessageParser());
                break;

            // V24: port name
            case TransferPort.V24:
                transfer = new V24Transfer();
                transfer.setProperty(
                    V24Transfer.COM_PORT_NUMBER,
                    transferPortList.getCurrentPort().getPortName());
                break;

            // IP: address
            case TransferPort.IP:
                transfer = new IpTransfer();
                transfer.setProperty(
                    IpTransfer.IP_ADDR_KEY,
                    transferPortList.getCurrentPort().getIpAdr());
                // The IP address is appended to the window title. The next setDocument call with a
                // document resets the title.
                getMainFrame().setTitle(getMainFrame().getTitle() + " " + 
                transferPortList.getCurrentPort().getIpAdr());
                break;

            default:
                break;
        }

        // Linked List for collecting the read messages and handing them over to StoreThread
        List                messages = Collections.synchronizedList(new LinkedList());

        // create the backupmanager, storethread and readthread
        backupManager = new DefaultBackupMaker(getProperties(), transientProperties);

        // The StoreThread writes into the document just created and updates the view created for
        // it by setDocument.
        storeThread = new StoreThread(messageDocument, messages, view, 
            backupManager, getProperties());

        readThread = new ReadThread(transfer, new InnerReadThreadListener(), messages);

        // Before the threads start, so that the state change of a failure at once comes last.
        changeActionState(RECORD_DOC);

        // zuerst den StoreThread starten
        new Thread(storeThread).start();

        // und Traces los
        Thread th = new Thread(readThread);
        // The reader runs at maximum thread priority and is started after the StoreThread, so the
        // consumer already runs when the first messages arrive.
        th.setPriority(Thread.MAX_PRIORITY);
        th.start();
    }

    /**
     * Each thread is stopped only when it exists, so this can be called when no trace runs, as
     * closeApplication and the error listeners do. The state always ends as DIRTY_DOC.
     */
    private void stopTrace()
    {
        // Stop recording trace
        if (readThread != null)
        {
            readThread.stopThread();
            readThread = null;
        }

        if (storeThread != null)
        {
            storeThread.stopThread();
            storeThread = null;
        }

        // list all recordfiles (if necessary)
        if (backupManager != null)
        {
            // After recording, the backup files written during the trace are listed in a dialog,
            // but only if there is at least one.
            String[] fileNames = backupManager.getBackupFileList();

            if ((fileNames != null) && (fileNames.length > 0))
                new RecordFileListDialog(getMainFrame(),
                    getProperties(), fileNames, transientProperties).show();

            backupManager = null;
        }

        changeActionState(DIRTY_DOC);
    }

    /**
     * A new filter dialog is built for every call.
     */
    private void showFilterDialog()
    {
        getFilterDialog( getMainFrame(),
           messageFilter, columnFilter).show();
    }

    private void showColorDialog()
    {
        ColorDialog colorDialog = new ColorDialog(
            getMainFrame(), messageFilter);

       colorDialog.setVisible(true);
    }

    private void showRecordOptionDialog()
    {
        new RecordOptionDialog(getMainFrame(), getProperties()).show();
    }

    /**
     * Die TransferPorts zur Auswahl anbieten
     * und den gewählten als aktuellen Port setzen.
     */

    private void selectPort()
    {
        TransferPort[] ports = transferPortList.getPortList();

        TransferPort transferPort = null;

        // get selected port from property
        int     portNum = Integer.decode(getProperties().getProperty(APP_PROP_PORT, "0")).intValue();
        String  ipAdr   = getProperties().getProperty(APP_PROP_IP, "");

        portNum = Math.min(portNum, ports.length - 1);

        PortComboBoxDialog portDialog = new PortComboBoxDialog(getMainFrame(),
            getResBundle().readString("SelectPort_Title"), true, getResBundle(),
            getResBundle().readString("SelectPort_Msg"), ports, portNum, ipAdr, getProperties());

        // show returns the chosen index, or -1 on cancel. On cancel the current port and the
        // stored properties stay unchanged.
        int index = portDialog.show();

        if (index != -1)
        {
            transferPort = ports[index];

            transferPortList.setCurrentPort(transferPort);

            // remember the selected port
            getProperties().setProperty(APP_PROP_PORT, String.valueOf(index));

            // remember the IP address
            if (transferPort.getType() == TransferPort.IP)
            {
                // The address typed in the dialog is stored in three places: on the port object
                // for startTrace, in the persistent properties for the next run, and as the
                // transient "Device" value.
                ports[index].setIpAdr(portDialog.getIpAdr());

                getProperties().setProperty(APP_PROP_IP, portDialog.getIpAdr());
                transientProperties.setProperty("Device", portDialog.getIpAdr());
            }
        }
    }

/**
 * Scans the arguments in order. The first argument that is not an option is taken as the file name
 * and ends the scan, so options after it are ignored. For the arguments "-ip=<addr>" and "-start",
 * the IP port becomes current, auto trace is set, and null is returned.
 */
private String processArguments(String[] args)
{
    String filename = null;

    for (int i = 0; i < args.length; i++)
    {
        // ignored argument
        if (args[i].equals("/g"))
        {
            continue;
        }

        // IP address
        if (args[i].startsWith("-ip="))
        {
            // The IP port is the one the IP case in startTrace handles. If the list has no such port,
            // the address is dropped without a message.
            TransferPort transferPort = transferPortList.getPortByType(TransferPort.IP);

            if (transferPort != null)
            {
                // substring(4) strips the four characters of "-ip=" and keeps the address text as
                // given.
                transferPort.setIpAdr(args[i].substring(4));

                getProperties().setProperty(APP_PROP_IP, transferPort.getIpAdr());

                transferPortList.setCurrentPort(transferPort);
            }
        }
        else if (args[i].equals("-start"))
        {
            isAutoTraceOn = true;
        }
        else if (args[i].indexOf("help") != -1)
        {

            System.err.println("Usage: dkanaldecoder.exe [-ip=xxx.xxx.xxx.xxx [-start]]");
        }
        else
        {
            filename = args[i];
            break;
        }
    }

    return(filename);
}

    /**
     * Builds five menus, each named by its bundle key. Menu items share the action objects with
     * the toolbars, so changeActionState affects both.
     */
    private JMenuBar createMenuBar()
    {
        JMenuBar menuBar = new JMenuBar();

        // file menu
        JMenu menu = ActionUtil.createJMenu(getResBundle(), "FileMenu");

        menu.add(ActionUtil.createJMenuItem(newAction));
        menu.add(new JSeparator());
        menu.add(ActionUtil.createJMenuItem(loadAction));
        menu.add(ActionUtil.createJMenuItem(appendAction));
        menu.add(ActionUtil.createJMenuItem(saveAction));
        menu.add(ActionUtil.createJMenuItem(closeAction));
        menu.add(new JSeparator());
        menu.add(ActionUtil.createJMenuItem(exportToTxtAction));
        menu.add(ActionUtil.createJMenuItem(exportFormerAction));
        menu.add(new JSeparator());
        menu.add(ActionUtil.createJMenuItem(quitAction));

        menuBar.add(menu);

        // trace menu
        menu = ActionUtil.createJMenu(getResBundle(), "TraceMenu");

        menu.add(ActionUtil.createJMenuItem(startTraceAction));
        menu.add(ActionUtil.createJMenuItem(stopTraceAction));
        menu.add(ActionUtil.createJMenuItem(restartTraceAction));

        menuBar.add(menu);

        // filter menu
        menu = ActionUtil.createJMenu(getResBundle(), "FilterMenu");

        menu.add(ActionUtil.createJMenuItem(filterAction));
        menu.add(ActionUtil.createJMenuItem(colorAction));

        menuBar.add(menu);

        // options menu
        menu = ActionUtil.createJMenu(getResBundle(), "OptionMenu");

        menu.add(ActionUtil.createJMenuItem(selectPortAction));
        menu.add(ActionUtil.createJMenuItem(recordOptionAction));
        menu.add(ActionUtil.createJMenuItem(viewOptionAction));

        menuBar.add(menu);

        // info menu
        menu = ActionUtil.createJMenu(getResBundle(), "InfoMenu");

        menu.add(ActionUtil.createJMenuItem(aboutAction));

        menuBar.add(menu);

        return(menuBar);
    }

    /**
     * The toolbar is fixed and borderless. It shows only the new, load, save and trace actions.
     */
    private JToolBar createLeftToolBar()
    {
        JToolBar toolbar = new JToolBar();
        toolbar.setFloatable(false);
        toolbar.setBorderPainted(false);

        // file
        toolbar.add(ActionUtil.createJToolBarButton(newAction));
        toolbar.add(ActionUtil.createJToolBarButton(loadAction));
        toolbar.add(ActionUtil.createJToolBarButton(saveAction));
        toolbar.addSeparator();

        // trace
        toolbar.add(ActionUtil.createJToolBarButton(startTraceAction));
        toolbar.add(ActionUtil.createJToolBarButton(stopTraceAction));
        toolbar.add(ActionUtil.createJToolBarButton(restartTraceAction));

        return(toolbar);
    }

    private JToolBar createRightToolBar()
    {
        JToolBar toolbar = new JToolBar();
        toolbar.setFloatable(false);
        toolbar.setBorderPainted(false);

        toolbar.add(ActionUtil.createJToolBarButton(
            aboutAction, 130, false));

        return(toolbar);
    }

    // Getter methods
    public CascadedResBundle getResBundle()
    {
        if (resBundle == null)
            resBundle = new CascadedResBundle(
                "de.velmerio.dchanneldecoder.resfiles.AppRes");

        return(resBundle);
    }

    /**
     * Read once on first use. If the file is missing or unreadable, an empty Properties is used
     * and only a note is printed. try-with-resources closes the stream. The file name comes from
     * the bundle key DChannelDecoder.Properties.
     */
    public Properties getProperties()
    {
        if (persistentProperties == null)
        {
            persistentProperties = new Properties();

            String fileName = System.getProperty("user.home") +
                System.getProperty("file.separator") + getResBundle().readString(
                "DChannelDecoder.Properties");

            try (FileInputStream in = new FileInputStream(fileName))
            {
                persistentProperties.load(in);
            }
            catch(Exception e)
            {
                System.out.println(fileName + " not found");
            }
        }

        return(persistentProperties);
    }

    /**
     * Built on the first call. The size and position come from the stored properties, with bundle
     * defaults for the size and a computed position as fallback.
     */
    public JFrame getMainFrame()
    {
        if (mainFrame == null)
        {
            mainFrame = new JFrame(
                getResBundle().readString("DChannelDecoder.Title"));

            // catch the closewindow event
            mainFrame.addWindowListener(new WindowAdapter()
            {
                public void windowClosing(WindowEvent e)
                {
                    closeApplication();
                }
            });

            mainFrame.setIconImage(
                getResBundle().readImage("DChannelDecoder.Icon"));
            // Closing the window does nothing by itself. windowClosing calls closeApplication,
            // which can keep the window open if the user cancels the save prompt.
            mainFrame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
            mainFrame.setLocation(WindowPositionUtil.getUsefullPosition(mainFrame, null));

            // resize the frame
            String frameWidth = getProperties().getProperty(
                "DChannelDecoder.FrameWidth");
            String frameHeight = getProperties().getProperty(
                "DChannelDecoder.FrameHeight");

            // Stored values are used only when both width and height are present. Otherwise the
            // default size from the bundle applies.
            if ((frameWidth == null) || (frameHeight == null))
            {
                mainFrame.setSize(getResBundle().readInt(
                    "DChannelDecoder.FrameWidth"),
                    getResBundle().readInt("DChannelDecoder.FrameHeight"));
            }
            else
            {
                mainFrame.setSize(
                    Integer.decode(frameWidth).intValue(),
                    Integer.decode(frameHeight).intValue());
            }

            String framePosX = getProperties().getProperty("DChannelDecoder.FramePosX");
            String framePosY = getProperties().getProperty("DChannelDecoder.FramePosY");

            if ((framePosX == null) || (framePosY == null))
                mainFrame.setLocation(WindowPositionUtil.getUsefullPosition(mainFrame, null));
            else
            {
                // The -1 sentinels send the frame to the computed position if either value fails
                // to parse or is negative. For example, a stored x of "-8" falls back even when y
                // is valid.
                int posY = -1, posX = -1;

                try
                {
                    posY = Integer.decode(framePosY).intValue();
                    posX = Integer.decode(framePosX).intValue();
                }
                catch(Exception e)
                {
                }

                if ((posX >= 0) && (posY >= 0))
                    mainFrame.setLocation(
                        Integer.decode(framePosX).intValue(),
                        Integer.decode(framePosY).intValue());
                else
                    mainFrame.setLocation(WindowPositionUtil.getUsefullPosition(mainFrame, null));
            }
        }

        return(mainFrame);
    }

    public DefaultMessageFilterDialog getFilterDialog(JFrame parent, DefaultMessageFilter messageFilter,
        DefaultColumnFilter columnFilter)
    {
        // Each call creates a new dialog, keeps it in the field and returns it.
        filterDialog = new DefaultMessageFilterDialog(parent, messageFilter, columnFilter);

        return(filterDialog);
    }

    /**
     * Returns the chosen files, or null when the dialog is cancelled or the user declines to
     * overwrite an existing file.
     */
    public File[] showFileDialog(String title, int type,
        String fileName, String extension, boolean mulipleSelection)
    {
        File[] fileNames = null;

        if (fileChooser == null)
        {
            fileChooser = new JFileChooser();

            // The last directory from a previous run is applied only when the chooser is first
            // created. After that the chooser keeps its own current directory.
            String path = (String)getProperties().get("LastDir");

            if (path != null)
                fileChooser.setCurrentDirectory(new File(path));
        }

        // prepare the dialog
        fileChooser.setMultiSelectionEnabled(mulipleSelection);

        fileChooser.setDialogTitle(title);
        fileChooser.setDialogType(type);

        // Passing null clears any selection left over from the previous use of the shared chooser.
        if (fileName != null)
            fileChooser.setSelectedFile(new File(fileName));
        else
            fileChooser.setSelectedFile(null);

        // In single selection mode getSelectedFiles can be empty, so the single selected file is
        // wrapped in an array to give callers one shape.
        if (fileChooser.showDialog(null, null) == JFileChooser.APPROVE_OPTION)
        {
            // get the file(s)
            if (fileChooser.getSelectedFiles().length > 0)
                fileNames = fileChooser.getSelectedFiles();
            else
                fileNames = new File[] { fileChooser.getSelectedFile()};

            // das aktuelle Verzeichnis immer speichern
            getProperties().setProperty("LastDir",
                fileChooser.getCurrentDirectory().getPath());

            // File for saving exists already ?
            if ((fileChooser.getDialogType() == JFileChooser.SAVE_DIALOG) &&
                (fileNames[0].exists()))
            {
                if (AuerDialog.showMessageDialog(
                mainFrame, title, true, AuerDialog.WARNING_ICON,
                "Die Datei existiert bereits. Soll diese \u00ef\u00bf\u00bdberschrieben werden?",
                200, AuerDialog.YES_NO_GROUP) != AuerDialog.YES_OPTION)
                    fileNames = null;
            }
        }

        return(fileNames);
    }

    /**
     * Returns true when there is nothing to save, the user answers No, or the save succeeds. It
     * returns false on Cancel or when the save fails or is cancelled, and callers then abort their
     * action.
     */
    private boolean saveIfNecessary()
    {
        if ((messageDocument != null) && (messageDocument.isDirty()))
        {
            YesNoCancelDialog.Answer answer = YesNoCancelDialog.showYesNoCancelDialog(
                getMainFrame(), getResBundle(),
                getResBundle().readString("DChannelDecoder.Title"),
                getResBundle().readString("ShouldSaveDoc.Question"));

            if (answer == YesNoCancelDialog.YES)
            {
                if (!saveDocument()) return(false);
            }
            else if (answer == YesNoCancelDialog.CANCEL)
            {
                return(false);
            }
        }

        return(true);
    }

    /**
     * The exception message is first tried as a resource key. If readString gives null, the raw
     * message is shown. For example, a message equal to a key defined in the bundle is shown as
     * that entry's localized text.
     */
    private void showErrorMessage(Exception e)
    {
        String errorMessage = getResBundle().readString(e.getMessage());

        if (errorMessage == null) errorMessage = e.getMessage();

        MessageDialog.showMessage(
            getMainFrame(), getResBundle(), errorMessage);
    }

    // Handle regular close of application
    public void closeApplication()
    {
        stopTrace();

        // Alle ungespeicherten Daten sollen ggf. gesichert werden
        if (!saveIfNecessary()) return;

        // Mainframe-Position und Grösse abspeichern
        Point   framePoint;
        Dimension   frameSize;

        // Read while the frame is still showing. getLocationOnScreen throws
        // IllegalComponentStateException for a component that is not showing, and the dispose call
        // comes later.
        framePoint = getMainFrame().getLocationOnScreen();
        frameSize = getMainFrame().getSize();

        getProperties().setProperty(
            "DChannelDecoder.FramePosX", String.valueOf((int)framePoint.getX()));

        getProperties().setProperty(
            "DChannelDecoder.FramePosY", String.valueOf((int)framePoint.getY()));

        getProperties().setProperty(
            "DChannelDecoder.FrameWidth", String.valueOf((int)frameSize.getWidth()));

        getProperties().setProperty(
            "DChannelDecoder.FrameHeight", String.valueOf((int)frameSize.getHeight()));

        // Filter settings are saved here, as after load and save.
        messageFilter.storeCurrentFilterSettings();
        columnFilter.storeCurrentFilterSettings();

        // Remove all traces from memory
        if (messageDocument != null)
            messageDocument.clear();

        // Close main window
        if (mainFrame != null)
            mainFrame.dispose();

        // Save application properties
        String fileName = System.getProperty("user.home") +
            System.getProperty("file.separator") + getResBundle().readString(
            "DChannelDecoder.Properties");

        try
        {
            // Uses the same path that getProperties read from. A failed write is only printed, and
            // the exit follows anyway.
            getProperties().store(new FileOutputStream(fileName), fileName);
        }
        catch(Exception e)
        {
            System.out.println(fileName + " not saved");
        }

        // Ends the VM, including any threads still running.
        System.exit(0);
    }

    /**
     * Stores the current filter settings first and then reloads settings through
     * getOldFilterSettings, for both filters in the same order.
     */
    public void resetFilter()
    {
        // Save actual filter
       messageFilter.storeCurrentFilterSettings();
        columnFilter.storeCurrentFilterSettings();

        // Load the last Filter-Settings
       messageFilter.getOldFilterSettings();
        columnFilter.getOldFilterSettings();
     }

    /**
     * First enables every action, then disables the ones the state forbids. An unknown state
     * leaves all actions enabled. In RECORD_DOC only quit, stop, restart, filter, color, view
     * options and about stay enabled.
     */
    private void changeActionState(int state)
    {
        newAction.setEnabled(true);
        loadAction.setEnabled(true);
        saveAction.setEnabled(true);
        appendAction.setEnabled(true);
        closeAction.setEnabled(true);

        exportToTxtAction.setEnabled(true);
        exportFormerAction.setEnabled(true);

        quitAction.setEnabled(true);

        startTraceAction.setEnabled(true);
        stopTraceAction.setEnabled(true);
        restartTraceAction.setEnabled(true);

        filterAction.setEnabled(true);
        colorAction.setEnabled(true);
        selectPortAction.setEnabled(true);
        recordOptionAction.setEnabled(true);
        viewOptionAction.setEnabled(true);

        aboutAction.setEnabled(true);

        switch(state)
        {
            case NO_DOC:
                saveAction.setEnabled(false);

                exportToTxtAction.setEnabled(false);
                exportFormerAction.setEnabled(false);

                stopTraceAction.setEnabled(false);
                restartTraceAction.setEnabled(false);

                break;
            case DIRTY_DOC:
                stopTraceAction.setEnabled(false);
                restartTraceAction.setEnabled(false);
                break;
            case SAVED_DOC:
                stopTraceAction.setEnabled(false);
                restartTraceAction.setEnabled(false);
                break;
            case RECORD_DOC:
                newAction.setEnabled(false);
                loadAction.setEnabled(false);
                saveAction.setEnabled(false);
                appendAction.setEnabled(false);
                closeAction.setEnabled(false);

                exportToTxtAction.setEnabled(false);
                exportFormerAction.setEnabled(false);

                startTraceAction.setEnabled(false);

                selectPortAction.setEnabled(false);
                recordOptionAction.setEnabled(false);

                break;
        }
    }

    private void updateFilterPanel()
    {
        // The panel takes its mode from the filter, not from the listener's argument.
        filterModePanel.setFilterMode(messageFilter.getFilterMode());
    }

    // class for handling filter changes
    private class InnerFilterChangedListener implements FilterChangedListener
    {
        /**
         * The boolean parameter is ignored. updateFilterPanel reads the mode from messageFilter.
         */
        public void filterChanged(boolean filterMode)
        {
            updateFilterPanel();
        }
    }

    // class for handling readThread Exceptions
    private class InnerReadThreadListener implements ReadThreadListener
    {
        /**
         * Stops the trace before showing the message, so the actions and threads are reset even
         * while the message dialog is open.
         */
        public void errorOccurred(TransferException transferException)
        {
            System.out.println("DChannelDecoder: errorOccurred: " + transferException);

            stopTrace();

            showErrorMessage(transferException);
        }

        public void fatalErrorOccurred(TransferException transferException)
        {
            System.out.println("DChannelDecoder: fatalErrorOccurred: " + transferException);

            stopTrace();

            // When the message equals "NoDeviceChoosen", no dialog is shown, but the trace is
            // still stopped.
            if (!transferException.getMessage().equals("NoDeviceChoosen"))
                showErrorMessage(transferException);
        }
    }

    // action: new document
    private class NewAction extends AbstractAction
    {
        public void actionPerformed(ActionEvent e)
        {
            // create a new document
            System.err.println("newaction");
            newDocument();
        }
    }

    // action: load a file
    private class LoadAction extends AbstractAction
    {
        public void actionPerformed(ActionEvent e)
        {
            // The file work runs on the event thread once the menu has closed, under a wait
            // cursor. The cursor is reset after the call returns.
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    getMainFrame().setCursor(
                        Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

                    loadDocument();

                    getMainFrame().setCursor(Cursor.getDefaultCursor());
                }
            });
        }
    }

    // action: append a file
    private class AppendAction extends AbstractAction
    {
        /**
         * Uses the same deferred wait-cursor pattern as LoadAction.
         */
        public void actionPerformed(ActionEvent e)
        {
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    getMainFrame().setCursor(
                        Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

                    appendDocument();

                    getMainFrame().setCursor(Cursor.getDefaultCursor());
                }
            });
        }
    }

    // action: save document
    private class SaveAction extends AbstractAction
    {
        public void actionPerformed(ActionEvent e)
        {
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    getMainFrame().setCursor(
                        Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

                    saveDocument();

                    getMainFrame().setCursor(Cursor.getDefaultCursor());
                }
            });
        }
    }

    // action: close document
    private class CloseAction extends AbstractAction
    {
        public void actionPerformed(ActionEvent e)
        {
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    getMainFrame().setCursor(
                        Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

                    closeDocument();

                    getMainFrame().setCursor(Cursor.getDefaultCursor());
                }
            });
        }
    }

    // action: export to txt
    private class ExportToTxtAction extends AbstractAction
    {
        public void actionPerformed(ActionEvent e)
        {
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    getMainFrame().setCursor(
                        Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

                    exportDocument();

                    getMainFrame().setCursor(Cursor.getDefaultCursor());
                }
            });
        }
    }

    // action: export to "old" format
    private class ExportFormerAction extends AbstractAction
    {
        public void actionPerformed(ActionEvent e)
        {
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    getMainFrame().setCursor(
                        Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

                    exportToFormerFormat();

                    getMainFrame().setCursor(Cursor.getDefaultCursor());
                }
            });
        }
    }

    // action: quit dchanneldecoder
    private class QuitAction extends AbstractAction
    {
        public void actionPerformed(ActionEvent e)
        {
            closeApplication();
        }
    }

    // action: start trace
    private class StartTraceAction extends AbstractAction
    {
        public void actionPerformed(ActionEvent e)
        {
            startTrace();
        }
    }

    // action: stop trace
    private class StopTraceAction extends AbstractAction
    {
        public void actionPerformed(ActionEvent e)
        {
            stopTrace();
        }
    }

    // action: restart trace
    private class RestartTraceAction extends AbstractAction
    {
        public void actionPerformed(ActionEvent e)
        {
            // Clears the current document's messages without stopping the threads, so a running
            // trace keeps storing into the emptied document.
            if (messageDocument != null)
            {
                messageDocument.clear();

                clientPanel.updateUI();
            }
        }
    }

    // action: filter
    private class FilterAction extends AbstractAction
    {
        public void actionPerformed(ActionEvent e)
        {
            showFilterDialog();
        }
    }

    // action: colors
    private class ColorAction extends AbstractAction
    {
        public void actionPerformed(ActionEvent e)
        {
            showColorDialog();
        }
    }

    // action: record options
    private class RecordOptionAction extends AbstractAction
    {
        public void actionPerformed(ActionEvent e)
        {
            showRecordOptionDialog();
        }
    }

    // action: view options
    private class ViewOptionAction extends AbstractAction
    {
        public void actionPerformed(ActionEvent e)
        {
            new ViewOptionDialog(
                getMainFrame(), getProperties()).show();

            if (view != null)
            {
                // The font flag is true only when the stored value is exactly "true". The view is
                // then redrawn with the current options.
                view.setFont(getProperties().getProperty("ParallelFont", "false").equals("true"));
                view.updateView();
            }
        }
    }

    // action: selectport
    private class SelectPortAction extends AbstractAction
    {
        public void actionPerformed(ActionEvent e)
        {
            selectPort();
        }
    }

    // action: about box
    private class AboutAction extends AbstractAction
    {
        public void actionPerformed(ActionEvent e)
        {
            // AppGlobals is filled before the about box is shown. Its properties are a new empty
            // set, not the application's persistent ones.
            AppGlobals.appResource = resBundle;
            AppGlobals.libResource = new CascadedResBundle(
            "de.velmerio.lib.resutil.ResFiles.LibRes");
            AppGlobals.appWindow   = getMainFrame();
            AppGlobals.appProperties = new Properties();

            new de.velmerio.lib.action.AboutAction().displayAboutBox();
        }
    }
}
