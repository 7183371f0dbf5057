// Stand-in for the MSA OAID SDK's IdSupplier: the device identifiers and whether the device supports them.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    boolean isSupported();

    String getOAID();

    String getVAID();

    String getAAID();
}
