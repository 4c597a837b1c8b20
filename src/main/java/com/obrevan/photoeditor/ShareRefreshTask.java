package com.obrevan.photoeditor;

/**
 * Refreshes the share screen's ad helper. It does nothing while adHelper is null.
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
        if (activity.adHelper != null)
        {
            activity.adHelper.refresh();
        }
    }

}
