package com.zhihu.matisse.engine.impl;

import com.zhihu.matisse.engine.ImageEngine;

/**
 * Stand-in for Matisse 0.5 (com.zhihu.matisse), which no registry serves: the Glide image engine.
 */
public class GlideEngine implements ImageEngine {
}
