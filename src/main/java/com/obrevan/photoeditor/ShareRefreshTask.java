/*
 * Runnable for ShareActivity whose run calls refresh on the activity's adManager. The field is
 * read when the task runs, so the manager current at that moment is used.
 */
package com.obrevan.photoeditor;

/**
 * Refreshes the share screen's ad manager. It does nothing while adManager is null.
 */
class ShareRefreshTask implements Runnable
{
    final ShareActivity activity;

    ShareRefreshTask(ShareActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        if (activity.adManager != null)
        {
            activity.adManager.refresh();
        }
    }

}
