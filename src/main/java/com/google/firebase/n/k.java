package com.google.firebase.n;

/** Heartbeat info: what records heartbeats. */
public interface k {
}
