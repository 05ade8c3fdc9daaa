// Stand-in for android-pdf-viewer's PDFView: takes the file and reports its page count (via PdfRenderer when it can), draws no pages.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.scroll.ScrollHandle;

import java.io.File;

public class PDFView extends View {
    private File file;
    private int pageCount;

    public PDFView(Context context, AttributeSet attrs) { super(context, attrs); }

    public Configurator fromFile(File file) { return new Configurator(file); }

    public class Configurator {
        private final File file;
        private int defaultPage, spacing;
        private boolean annotationRendering;
        private ScrollHandle scrollHandle;
        private OnPageChangeListener onPageChange;
        private OnLoadCompleteListener onLoad;

        private Configurator(File file) { this.file = file; }

        public Configurator defaultPage(int page) { defaultPage = page; return this; }

        public Configurator enableAnnotationRendering(boolean enable) { annotationRendering = enable; return this; }

        public Configurator scrollHandle(ScrollHandle handle) { scrollHandle = handle; return this; }

        public Configurator spacing(int spacing) { this.spacing = spacing; return this; }

        public Configurator onPageChange(OnPageChangeListener listener) { onPageChange = listener; return this; }

        public Configurator onLoad(OnLoadCompleteListener listener) { onLoad = listener; return this; }

        /**
         * Unlike android-pdf-viewer, which decodes in the background and draws pages, this stub
         * calls onLoad then onPageChange inside load() and draws nothing; spacing, annotation
         * rendering and the scroll handle go unused.
         */
        public void load() {
            PDFView.this.file = file;
            pageCount = 0;
            try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
                 PdfRenderer renderer = new PdfRenderer(fd)) {
                pageCount = renderer.getPageCount();
            } catch (Throwable e) {
                // no renderer here (e.g. on the JVM host): the page count stays unknown (0)
            }
            if (onLoad != null) onLoad.loadComplete(pageCount);
            if (onPageChange != null) onPageChange.onPageChanged(defaultPage, pageCount);
        }
    }
}
