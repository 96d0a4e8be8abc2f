package uts.sdk.modules.localStaticServer;

public final class R {
  private R () {}
}
