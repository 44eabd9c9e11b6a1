package com.zhihu.matisse.engine;

/**
 * Stand-in for Matisse 0.5 (com.zhihu.matisse), which no registry serves: the image loader of Matisse's
 * own grid. The system's picker draws its own thumbnails, so nothing is asked of it.
 */
public interface ImageEngine {
}
