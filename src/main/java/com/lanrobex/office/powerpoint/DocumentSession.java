/*
 * Runs one document through extraction and then conversion on a two-thread pool and reports the
 * outcome to a status listener. startSession submits an ExtractWorker and a SessionWorker. The
 * extractor and converter call back into this object, and each callback sets a bit in the state
 * mask under lock. SessionWorker waits on the context lock until onExtractFinish sets its bit and
 * notifies, then converts, and onConvertFinish decides which listener call, if any, to make.
 * endSession cancels unfinished work, waits for the pool to stop, then clears temporary files.
 */
package com.lanrobex.office.powerpoint;

import android.util.Log;

import com.lanrobex.office.powerpoint.convert.ConvertListener;
import com.lanrobex.office.powerpoint.convert.Converter;
import com.lanrobex.office.powerpoint.extract.ExportListener;
import com.lanrobex.office.powerpoint.extract.Exporter;
import com.lanrobex.office.powerpoint.extract.ExtractListener;
import com.lanrobex.office.powerpoint.extract.Extractor;
import com.lanrobex.office.powerpoint.extract.ExtractorFactory;
import com.lanrobex.office.powerpoint.extract.Part;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DocumentSession implements ConvertListener, ExtractListener, ExportListener {
  private static final String	TAG = "Lanrobex";

  private ExecutorService executor;

  PPTContext	context;
  Extractor		extractor;
  Exporter		exporter;
  Converter		converter;

  private long	startTime;

  // States.
  static final int	STATE_INIT				= 1;
  static final int	STATE_EXTRACTING		= 1 << 1;
  static final int	STATE_EXTRACT_EXCP		= 1 << 2;
  static final int	STATE_EXTRACT_CANCEL	= 1 << 3;
  static final int	STATE_EXTRACT_FINISH	= 1 << 4;
  static final int	STATE_CONVERTING		= 1 << 5;
  static final int	STATE_CONVERT_START		= 1 << 6;
  static final int	STATE_CONVERT_EXCP		= 1 << 7;
  static final int	STATE_CONVERT_CANCEL	= 1 << 8;
  static final int	STATE_CONVERT_FINISH	= 1 << 9;
  static final int	STATE_SESSION_END		= 1 << 10;
  /**
   * Bit mask of the STATE_ flags; bits are only ever added, and every read and write goes through
   * lock.
   */
  int				state = STATE_INIT;
  
  Object			lock = new Object();

  DocumentSessionStatusListener			listener;
  
  private Exception		extractException;
  private Exception		convertException;
  
  /**
   * Throws IOException with the context's unsupported-format message when no extractor handles the
   * source.
   */
  DocumentSession(PPTContext context) throws IOException {
    this.context = context;

    // Initialize extractor.
    ExtractorFactory.init();
    extractor = ExtractorFactory.createExtractor(context.getSource());
    if (extractor == null)
      throw new IOException(context.getMessageProvider().getMessage(MessageProvider.UNSUPPORTED_FORMAT));

    extractor.setListener(this);

    // Initialize exporter.
    exporter = new Exporter(this.context);
    exporter.setListener(this);

    // Two threads let the extract task and SessionWorker run side by side, with SessionWorker
    // blocking until extraction finishes.
    executor = Executors.newFixedThreadPool(2);
  }

  /**
   * Starts the document session. Extraction and conversion are submitted as
   * two separate tasks to the session's executor.
   */
  public void startSession() {
    // Submits only from the initial state and marks extraction as under way at once, so the
    // workers are not started again, even before extraction has begun.
    synchronized (lock) {
      if (state == STATE_INIT) {
        state |= STATE_EXTRACTING;
        executor.submit(new ExtractWorker(this));
        executor.submit(new SessionWorker(this));
      }
    }
    if (listener != null) {
      listener.onSessionStarted();
    }
  }

  public void endSession() {
    synchronized (lock) {
      // Setting the end bit first makes repeat calls, including the one from finalize, return at
      // once.
      if ((state & STATE_SESSION_END) == STATE_SESSION_END) {
        return;
      }

      state |= STATE_SESSION_END;
    }

    // shutdown accepts no new tasks but does not interrupt the running ones.
    executor.shutdown();

    synchronized (lock) {
      if ((state & STATE_EXTRACT_FINISH) != STATE_EXTRACT_FINISH) {
        extractor.cancel();
      }

      // converter is assigned by SessionWorker; before that worker has run there is none to
      // cancel, and the worker still runs, cancelling its converter when extraction was cancelled.
      if ((state & STATE_CONVERT_FINISH) != STATE_CONVERT_FINISH && converter != null) {
        converter.cancel();
      }
    }

    // Polls every 100 ms, ignoring interrupts, so temp files are cleared only once both tasks have
    // ended.
    while (!executor.isTerminated()) {
      try {
        Thread.sleep(100);
      } catch (InterruptedException ignored) {
      }
    }

    this.context.getTempFileManager().clearTempFiles();
    // context is null after this, so getPPTContext returns null once the session has ended.
    this.context = null;

    if (listener != null) {
      listener.onSessionEnded();
    }
  }

  public PPTContext getPPTContext() {
    return context;
  }

  @Override
  public final void onExtractStart() {
    synchronized (lock) {
      state |= STATE_EXTRACTING;
    }

    // startTime is shared, and onConvertStart resets it, so the second logged duration counts from
    // the start of conversion.
    startTime = System.currentTimeMillis();
    Log.i(TAG, "ExtractStart");
  }

  @Override
  public final synchronized void onAppend(Part part) {
    Log.i(TAG, "Append : " + part);
  }

  @Override
  public final void onExtractException(Exception exception) {
    synchronized (lock) {
      state |= STATE_EXTRACT_EXCP;
    }
    extractException = exception;
    Log.i(TAG, "ExtractException");
    Log.e(TAG, null, exception);
  }

  @Override
  public final void onExtractCancel() {
    synchronized (lock) {
      state |= STATE_EXTRACT_CANCEL;
    }
    Log.i(TAG, "ExtractCancel");
  }

  @Override
  public final void onExtractFinish() {
    synchronized (lock) {
      state |= STATE_EXTRACT_FINISH;
    }

    Log.i(TAG, "ExtractFinish");
    // Notifying under the context lock wakes SessionWorker, which is waiting for extraction to
    // finish.
    synchronized (context.getLock()) {
      context.getLock().notifyAll();
    }
    Log.i(TAG, "时间 : " + (System.currentTimeMillis() - startTime));
  }

  @Override
  public final void onConvertStart() {
    synchronized (lock) {
      state |= STATE_CONVERT_START;
    }
    startTime = System.currentTimeMillis();

    Log.i(TAG, "ConvertStart");
  }

  @Override
  public final void onConvertException(Exception exception) {
    synchronized (lock) {
      state |= STATE_CONVERT_EXCP;
    }
    convertException = exception;
    Log.i(TAG, "ConvertException");
    Log.e(TAG, null, exception);
  }

  @Override
  public final void onConvertFinish() {
    synchronized (lock) {
      state |= STATE_CONVERT_FINISH;
    }
    Log.i(TAG, "ConvertFinish");
    Log.i(TAG, "时间 : " + (System.currentTimeMillis() - startTime));
    if (listener != null) {
      // At most one outcome is reported: an extraction error first, then a conversion error, then
      // ready unless conversion was cancelled. Nothing is reported after endSession or an
      // extraction cancel.
      synchronized (lock) {
        state |= STATE_CONVERT_FINISH;
        if ((state & DocumentSession.STATE_SESSION_END) == DocumentSession.STATE_SESSION_END) {
          return;
        }
        if ((state & DocumentSession.STATE_EXTRACT_CANCEL) == DocumentSession.STATE_EXTRACT_CANCEL) {
          return;
        }
        if ((state & DocumentSession.STATE_EXTRACT_EXCP) == DocumentSession.STATE_EXTRACT_EXCP) {
          listener.onDocumentException(extractException);
        } else if ((state & DocumentSession.STATE_CONVERT_EXCP) == DocumentSession.STATE_CONVERT_EXCP) {
          listener.onDocumentException(convertException);
        } else if ((state & DocumentSession.STATE_CONVERT_CANCEL) != DocumentSession.STATE_CONVERT_CANCEL) {
          listener.onDocumentReady();
        }
      }
    }
  }

  @Override
  public final void onConvertCancel() {
    synchronized (lock) {
      state |= STATE_CONVERT_CANCEL;
    }
    Log.i(TAG, "ConvertCancel");
  }

  @Override
  protected void finalize() {
    // Ends the session if it was never ended; endSession returns at once if it was.
    endSession();
  }
}
