/*
 * Stand-in for the Zendesk Support SDK (zendesk.support, not served by Maven Central): uploads of attachments. The help
 * desk keeps its uploads and requests in memory (Support.INSTANCE), so a request the app files can be
 * read back.
 */
package zendesk.support;

import com.zendesk.service.ErrorResponse;
import com.zendesk.service.ZendeskCallback;

import java.io.File;

public class UploadProvider {
    /** Uploads the file; the callback gets its token (a missing file is an error). */
    public void uploadAttachment(String fileName, File file, String mimeType, ZendeskCallback<UploadResponse> callback) {
        if (file == null || !file.isFile()) {
            callback.onError(new ErrorResponse("no such file"));
            return;
        }
        String token = "upload-" + Support.INSTANCE.uploads.size() + "-" + fileName;
        Support.INSTANCE.uploads.put(token, file.getAbsolutePath());
        callback.onSuccess(new UploadResponse(token));
    }
}
