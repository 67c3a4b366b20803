package com.lanrobex.office.powerpoint;

/**
 * Waits until extraction has finished, then runs the conversion.
 */
final class SessionWorker implements Runnable {
  /**
   * Waits until extraction has finished, then runs the conversion.
   */
  final DocumentSession	session;

  SessionWorker(DocumentSession session) {
    this.session = session;
  }

  @Override
  public final void run() {
    session.converter = session.extractor.createConverter();
    session.converter.setListener(session);
    synchronized (session.lock) {
      session.state |= DocumentSession.STATE_CONVERTING;
    }
    for (;;) {
      // The flag is checked again after each wake-up, which also covers spurious wake-ups. The
      // check holds the context lock, so a finish notified before the wait is not lost.
      synchronized (session.context.getLock()) {
        synchronized (session.lock) {
          if ((session.state & DocumentSession.STATE_EXTRACT_FINISH) == DocumentSession.STATE_EXTRACT_FINISH)
            break;
        }
        try {
          session.context.getLock().wait();
        } catch (InterruptedException e) {
          e.printStackTrace();
          // Interrupted to stop: keep the interrupt status and end without converting.
          Thread.currentThread().interrupt();
          return;
        }
      }

    }

    boolean extracted = false;
    synchronized (session.lock) {
      if ((session.state & DocumentSession.STATE_EXTRACT_CANCEL) == DocumentSession.STATE_EXTRACT_CANCEL
              || (session.state & DocumentSession.STATE_EXTRACT_EXCP) == DocumentSession.STATE_EXTRACT_EXCP)
        extracted = false;
      else
        extracted = true;
    }

    // Cancelling before convert lets the converter see the cancel and report through the listener
    // callbacks.
    if (!extracted)
      session.converter.cancel();

    session.converter.convert(ConvertSource.from(session.context), session.exporter);
  }
}
