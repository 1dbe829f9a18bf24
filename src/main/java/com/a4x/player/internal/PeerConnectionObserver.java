/*
 * Gives each PeerConnection.Observer callback declared here an empty body, so a subclass such as
 * P2PConnection's InnerObserver overrides only the events it handles and ignores the rest.
 */
package com.a4x.player.internal;

import org.webrtc.DataChannel;
import org.webrtc.IceCandidate;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;

/**
 * Empty PeerConnection.Observer; override only the callbacks you need.
 */
public class PeerConnectionObserver implements PeerConnection.Observer {

    @Override
    public void onSignalingChange(PeerConnection.SignalingState signalingState) {}

    @Override
    public void onIceConnectionChange(PeerConnection.IceConnectionState iceConnectionState) {}

    @Override
    public void onIceConnectionReceivingChange(boolean receiving) {}

    @Override
    public void onIceGatheringChange(PeerConnection.IceGatheringState iceGatheringState) {}

    /**
     * InnerObserver passes local candidates on to the outer observer through this callback.
     */
    @Override
    public void onIceCandidate(IceCandidate iceCandidate) {}

    @Override
    public void onIceCandidatesRemoved(IceCandidate[] iceCandidates) {}

    /**
     * InnerObserver overrides this and onRemoveStream to take and drop the device's tracks by
     * stream.
     */
    @Override
    public void onAddStream(MediaStream mediaStream) {}

    @Override
    public void onRemoveStream(MediaStream mediaStream) {}

    @Override
    public void onDataChannel(DataChannel dataChannel) {}

    @Override
    public void onRenegotiationNeeded() {}
}
