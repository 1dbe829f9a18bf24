/*
 * Stand-in for Luban's OnCompressListener (Luban is not served by the registry): not the real library.
 */
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
