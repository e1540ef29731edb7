// Stands in for Matisse's Glide image engine; the system picker used here loads its own thumbnails.
package com.zhihu.matisse.engine.impl;

public class GlideEngine {
}
