/*
 * Stand-in for the Zendesk Support SDK (zendesk.support, not served by Maven Central): an uploaded attachment and its token. The help
 * desk keeps its uploads and requests in memory (Support.INSTANCE), so a request the app files can be
 * read back.
 */
package zendesk.support;

public class UploadResponse {
    private final String token;

    UploadResponse(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
