/*
 * Adds no members to CoreModel, so implementers follow only CoreModel's contract.
 */
package com.torvibex.core.arch.mvp.model;

public interface CoreModelManager extends CoreModel {
}
