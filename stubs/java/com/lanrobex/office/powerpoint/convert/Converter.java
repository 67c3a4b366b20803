/*
 * Stand-in for the missing parts of the PowerPoint viewer library, used because that library is
 * not served. Written from what DocumentSession and SessionWorker call; nothing of a published
 * library is used.
 */
package com.lanrobex.office.powerpoint.convert;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.lanrobex.office.powerpoint.ConvertSource;
import com.lanrobex.office.powerpoint.extract.Exporter;
import com.lanrobex.office.powerpoint.extract.Part;

import java.util.List;

/**
 * Turns the extracted slides into pages. The stand-in draws no slide content: each page is a
 * white placeholder of the slide's size showing "Slide n of m" and the file name.
 */
public class Converter {

    private final List<Part> parts;
    private ConvertListener listener;
    private volatile boolean cancelled;

    /**
     * The list is read when convert runs, so it may still be filling when the converter is made.
     */
    public Converter(List<Part> parts) {
        this.parts = parts;
    }

    public void setListener(ConvertListener listener) {
        this.listener = listener;
    }

    /**
     * May come before convert; convert then reports onConvertCancel without drawing anything.
     */
    public void cancel() {
        cancelled = true;
    }

    /**
     * Every failure goes to onConvertException, and onConvertFinish is reported in every case.
     */
    public void convert(ConvertSource source, Exporter exporter) {
        listener.onConvertStart();
        try {
            String title = source.getFile().getName();
            for (Part part : parts) {
                if (cancelled) {
                    break;
                }
                Bitmap page = drawPage(part, parts.size(), title);
                try {
                    exporter.export(part, page);
                } finally {
                    page.recycle();
                }
            }
            if (cancelled) {
                listener.onConvertCancel();
            }
        } catch (Exception e) {
            listener.onConvertException(e);
        }
        listener.onConvertFinish();
    }

    private static Bitmap drawPage(Part part, int count, String title) {
        int width = part.getWidth();
        int height = part.getHeight();
        Bitmap page = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(page);
        canvas.drawColor(Color.WHITE);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(Color.LTGRAY);
        canvas.drawRect(2, 2, width - 2, height - 2, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(height / 10f);
        canvas.drawText("Slide " + part.getIndex() + " of " + count, width / 2f, height / 2f, paint);
        paint.setColor(Color.GRAY);
        paint.setTextSize(height / 24f);
        canvas.drawText(title, width / 2f, height / 2f + height / 10f, paint);
        return page;
    }
}
