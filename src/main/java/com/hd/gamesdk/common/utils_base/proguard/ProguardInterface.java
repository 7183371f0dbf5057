/*
 * Declares an empty interface with no methods or constants.
 */
package com.hd.gamesdk.common.utils_base.proguard;

public interface ProguardInterface {

}
