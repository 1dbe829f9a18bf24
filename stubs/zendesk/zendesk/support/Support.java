/*
 * Stand-in for the Zendesk Support SDK (zendesk.support, not served by Maven Central): the SDK's entry and the help desk's state. The help
 * desk keeps its uploads and requests in memory (Support.INSTANCE), so a request the app files can be
 * read back.
 */
package zendesk.support;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public enum Support {
    INSTANCE;

    private final ProviderStore providerStore = new ProviderStore();
    /** upload token -> the uploaded file */
    public final Map<String, String> uploads = new ConcurrentHashMap<>();
    /** the requests filed, in order */
    public final List<Request> requests = new CopyOnWriteArrayList<>();

    public ProviderStore provider() {
        return providerStore;
    }
}
