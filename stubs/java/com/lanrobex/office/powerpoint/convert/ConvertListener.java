/*
 * Stand-in for the missing parts of the PowerPoint viewer library, used because that library is
 * not served. Written from what DocumentSession and SessionWorker call; nothing of a published
 * library is used.
 */
package com.lanrobex.office.powerpoint.convert;

/**
 * Told by Converter.convert how the conversion goes. onConvertFinish always comes last, after a
 * cancel or an exception too.
 */
public interface ConvertListener {

    void onConvertStart();

    void onConvertException(Exception exception);

    void onConvertCancel();

    void onConvertFinish();
}
