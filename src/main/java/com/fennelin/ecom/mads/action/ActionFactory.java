/*
 * Maps a part code and a type code to an ActionHandler. Part 1 gives WebAction, or ReportAction
 * when type is 2. Part 2 gives ApkDownloadAction, part 3 gives CloseAction, and anything else
 * gives DefaultAction.
 */
package com.fennelin.ecom.mads.action;

public abstract class ActionFactory {

    public static final ActionHandler createHandler(int part, int type) {
        ActionHandler handler = new DefaultAction();
        if (1 == part) {
            handler = new WebAction();
            if (2 == type) {
                handler = new ReportAction();
            }
        } else if (2 == part) {
            handler = new ApkDownloadAction();
        } else if (3 == part) {
            handler = new CloseAction();
        }
        return handler;
    }
}
