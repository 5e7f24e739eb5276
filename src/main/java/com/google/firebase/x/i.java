package com.google.firebase.x;

/**
 * Marker type: an SDK that wants heart beats puts an instance of it into the component set (see
 * {@link j#a()}). h_2 records nothing while that set is empty.
 */
public interface i {}
