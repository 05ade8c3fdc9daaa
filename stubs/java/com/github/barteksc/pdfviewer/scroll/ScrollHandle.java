// Stand-in for android-pdf-viewer's ScrollHandle: the type of the scroll handle the app leaves out (null).
package com.github.barteksc.pdfviewer.scroll;

public interface ScrollHandle {
}
