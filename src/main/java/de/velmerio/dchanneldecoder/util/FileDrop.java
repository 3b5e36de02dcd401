/*
 * Accepts files dragged onto a component or onto any component inside it, including children added
 * later, and hands them to one Listener as an array. The constructor stores the listener and then
 * registers the whole tree. register gives each component a FileDropTarget, which reports to the
 * single shared dropHandler, watches containers so that later children get registered, and
 * recurses into the existing children. Only drags that offer the Java file-list flavor are
 * accepted, and only as a copy.
 */
package de.velmerio.dchanneldecoder.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.io.File;
import java.util.List;

/**
 * Nimmt Dateien an, die auf eine Komponente oder eine ihrer (auch später eingefügten)
 * Unterkomponenten gezogen werden, und gibt sie an einen Listener weiter.
 */
public class FileDrop {

    public interface Listener {
        void filesDropped(File[] files);
    }

    private final Listener listener;

    /**
     * One handler serves every drop target in the tree, so all of them report to the same
     * listener.
     */
    private final DropTargetAdapter dropHandler = new DropTargetAdapter() {
        public void dragEnter(DropTargetDragEvent e) {
            if (e.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
                e.acceptDrag(DnDConstants.ACTION_COPY);
            } else {
                e.rejectDrag();
            }
        }

        public void drop(DropTargetDropEvent e) {
            if (!e.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
                e.rejectDrop();
                return;
            }
            e.acceptDrop(DnDConstants.ACTION_COPY);
            try {
                // The flavor was checked above, so the cast to a list holds. An element that is
                // not a File makes toArray throw, and the catch below handles it.
                List<?> files = (List<?>) e.getTransferable().getTransferData(DataFlavor.javaFileListFlavor);
                listener.filesDropped(files.toArray(new File[files.size()]));
                e.dropComplete(true);
            } catch (Exception ex) {
                ex.printStackTrace();
                e.dropComplete(false);
            }
        }
    };

    public FileDrop(Component component, Listener listener) {
        this.listener = listener;
        register(component);
    }

    /**
     * Tables and text fields bring drop targets of their own that refuse files, so every
     * component of the tree gets this one.
     */
    private void register(Component component) {
        // A component that already carries one of these targets is skipped, so a child reported
        // again by componentAdded is not registered twice.
        if (component.getDropTarget() instanceof FileDropTarget) {
            return;
        }
        new FileDropTarget(component);
        if (component instanceof Container) {
            Container container = (Container) component;
            container.addContainerListener(new ContainerAdapter() {
                public void componentAdded(ContainerEvent e) {
                    register(e.getChild());
                }
            });
            for (Component child : container.getComponents()) {
                register(child);
            }
        }
    }

    private class FileDropTarget extends DropTarget {
        FileDropTarget(Component component) {
            // Handing the component to the DropTarget constructor installs this target on it in
            // place of its own; true makes the target active.
            super(component, DnDConstants.ACTION_COPY, dropHandler, true);
        }
    }
}
