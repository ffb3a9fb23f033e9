package com.meizu.advertise.config;

/**
 * Icon configuration
 * <p>
 * NOTE: see {@link ImageConfig}
 *
 */
public interface IconConfig extends ImageConfig {

}
