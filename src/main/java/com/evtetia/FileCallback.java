/*
 * Result contract for AdImageTask: FileResultRunnable calls onFileReady with the downloaded file,
 * or onError when there is none.
 */
package com.evtetia;

import java.io.File;

public interface FileCallback {
    void onError();
    void onFileReady(File file);
}
