package com.google.firebase.n;

/** A consumer of heartbeats: an SDK that asks for them to be recorded. */
public interface h {
}
