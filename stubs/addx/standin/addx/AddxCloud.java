/*
 * Stand-in for the addx camera cloud (accounts, tokens, devices, their config, event videos, shares):
 * not the real service. It keeps its state in memory; ApiClient and the other addx SDK stand-ins answer
 * every call from it. Parts add what they keep to State.
 */
package standin.addx;

public final class AddxCloud {

    /** The one place for the cloud's state; parts add what their calls keep. */
    public static final class State {
    }

    public static final State state = new State();

    private AddxCloud() {
    }
}
