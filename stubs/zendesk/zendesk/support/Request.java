/*
 * Stand-in for the Zendesk Support SDK (zendesk.support, not served by Maven Central): a filed support request. The help
 * desk keeps its uploads and requests in memory (Support.INSTANCE), so a request the app files can be
 * read back.
 */
package zendesk.support;

public class Request {
    private final String id;
    private final CreateRequest content;

    Request(String id, CreateRequest content) {
        this.id = id;
        this.content = content;
    }

    public String getId() { return id; }
    public String getSubject() { return content.getSubject(); }
    public String getDescription() { return content.getDescription(); }
    public java.util.List<String> getAttachments() { return content.getAttachments(); }
}
