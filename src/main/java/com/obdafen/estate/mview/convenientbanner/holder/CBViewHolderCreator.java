/*
 * Factory interface whose createHolder supplies a holder of the given type.
 */
package com.obdafen.estate.mview.convenientbanner.holder;

public interface CBViewHolderCreator<Holder> {
	Holder createHolder();
}
