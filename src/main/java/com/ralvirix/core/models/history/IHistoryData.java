package com.ralvirix.core.models.history;

import java.io.Serializable;

/**
 * The data of a history item, passed whole between screens.
 */
public interface IHistoryData extends Serializable {
}
