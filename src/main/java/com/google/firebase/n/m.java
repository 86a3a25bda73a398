/*
 * Pairs one user agent with its stored dates as l.c builds them. The list is kept exactly as
 * passed.
 */
package com.google.firebase.n;

import java.util.List;

/** The heartbeats stored under one user agent. */
public class m {
  private final String agent;
  private final List<String> dates;

  m(String agent, List<String> dates) {
    this.agent = agent;
    this.dates = dates;
  }

  /** The user agent. */
  public String c() {
    return agent;
  }

  /** The dates, yyyy-MM-dd in UTC. */
  public List<String> b() {
    return dates;
  }
}
