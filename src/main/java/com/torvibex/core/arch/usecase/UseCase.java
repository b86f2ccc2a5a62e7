/*
 * Single-method command interface for running one unit of app logic.
 */
package com.torvibex.core.arch.usecase;

public interface UseCase {

	void execute();
}
