/*
 * Stand-in for the Zendesk Support SDK (zendesk.support, not served by Maven Central): filing requests. The help
 * desk keeps its uploads and requests in memory (Support.INSTANCE), so a request the app files can be
 * read back.
 */
package zendesk.support;

import com.zendesk.service.ErrorResponse;
import com.zendesk.service.ZendeskCallback;

public class RequestProvider {
    /** Files the request; attachments must be tokens of uploads. */
    public void createRequest(CreateRequest request, ZendeskCallback<Request> callback) {
        for (String token : request.getAttachments()) {
            if (!Support.INSTANCE.uploads.containsKey(token)) {
                callback.onError(new ErrorResponse("unknown attachment " + token));
                return;
            }
        }
        Request filed = new Request("request-" + (Support.INSTANCE.requests.size() + 1), request);
        Support.INSTANCE.requests.add(filed);
        callback.onSuccess(filed);
    }
}
