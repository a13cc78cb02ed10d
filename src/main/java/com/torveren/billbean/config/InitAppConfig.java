/*
 * Empty holder for start-up data, shared through GlobalConfig.mInitApp.
 */
package com.torveren.billbean.config;

public class InitAppConfig {
}
