package com.veldalin.clock.adapter;

/**
 * Describes a list by its size, a text label for each position and a kind code.
 */
public interface ListDataSource {
	public int getSize();
	public String getLabel(int position);
	public int getKind();
}
