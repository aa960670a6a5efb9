package com.ralvirix.interactivo.polls.models;

/**
 * When a v1 poll runs (start, countdown, open in ms), as in the timeline v2.
 */
public class Timing extends com.ralvirix.interactivo_v2.viewModel.polls.model.Timing {
}
