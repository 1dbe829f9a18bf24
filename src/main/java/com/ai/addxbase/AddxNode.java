package com.ai.addxbase;

import android.content.Context;

/**
 * The addx cloud's server nodes: production and staging, each in China, the US and Europe.
 * toString() is the node's API host.
 */
public enum AddxNode {
    PROD_NODE_CN("https://api-cn.addx.example", ServiceNode.CN, "prod"),
    PROD_NODE_US("https://api-us.addx.example", ServiceNode.US, "prod"),
    PROD_NODE_EU("https://api-eu.addx.example", ServiceNode.EU, "prod"),
    STRAGE_NODE_CN("https://api-stage-cn.addx.example", ServiceNode.CN, "staging"),
    STRAGE_NODE_US("https://api-stage-us.addx.example", ServiceNode.US, "staging"),
    STRAGE_NODE_EU("https://api-stage-eu.addx.example", ServiceNode.EU, "staging");

    /** The region a node serves. */
    public enum ServiceNode {
        CN, US, EU
    }

    private static final String SP_NAME = "addx_node";
    private static final String KEY_NODE = "node";

    public final String host;
    public final ServiceNode serviceNode;
    public final String buildEnv;

    AddxNode(String host, ServiceNode serviceNode, String buildEnv) {
        this.host = host;
        this.serviceNode = serviceNode;
        this.buildEnv = buildEnv;
    }

    @Override
    public String toString() {
        return host;
    }

    /** Remembers the node the SDK runs on. */
    static void save(Context context, AddxNode node) {
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().putString(KEY_NODE, node.name()).apply();
    }

    /** The node the SDK was last started on, or PROD_NODE_US before the first start. */
    static AddxNode saved(Context context) {
        String name = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(KEY_NODE, PROD_NODE_US.name());
        return valueOf(name);
    }

    /** The region of the node the SDK runs on. */
    public static ServiceNode getServiceNode(Context context) {
        return saved(context).serviceNode;
    }
}
