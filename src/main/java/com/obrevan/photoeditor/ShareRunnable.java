package com.obrevan.photoeditor;

/**
 * Refreshes the share screen's ad manager. It does nothing while adManager is null.
 */
class ShareRunnable implements Runnable
{
    final ShareActivity activity;

    ShareRunnable(ShareActivity activity)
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
