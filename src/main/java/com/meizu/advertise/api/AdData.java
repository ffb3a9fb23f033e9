package com.meizu.advertise.api;

import java.io.Serializable;

/**
 * 广告数据（泛型），内部包含了广告数据，可通过{@link AdView}、
 * {@link Interstitial}等的构造方法传入使用。<br><br>
 *
 * AdData由{@link AdDataLoader}加载。
 *
 */
public interface AdData extends Serializable {
}
