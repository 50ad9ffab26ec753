/*
 * An empty FileProvider subclass that gives the picker its own provider class.
 */
package com.cyroza.imagepicker.provider

import androidx.core.content.FileProvider

class ImageSelectorProvider : FileProvider()
