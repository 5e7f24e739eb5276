package com.google.firebase.x;

/**
 * Marker type: an SDK that wants heart beats puts an instance of it into the component set (see
 * {@link HeartBeatConsumerComponent#create()}). DefaultHeartBeatInfo records nothing while that
 * set is empty.
 */
public interface HeartBeatConsumer {}
