/*
 * Delivers an AdImageTask result to its callback, sending a non-null file to onFileReady and null
 * to onError; it runs from the message that onPostExecute posts.
 */
package com.evtetia;

import java.io.File;

class FileResultRunnable implements Runnable {
    final AdImageTask task;
    final File file;

    FileResultRunnable(AdImageTask task, File file) {
        this.task = task;
        this.file = file;
    }
    public void run() {
        if (this.file != null) {
            this.task.callback.onFileReady(this.file);
        } else {
            this.task.callback.onError();
        }
    }
}
