// Stand-ins for Fotoapparat's configuration classes: only the flash selector is used.
package io.fotoapparat.configuration

import io.fotoapparat.selector.FlashSelector
import io.fotoapparat.selector.off

class CameraConfiguration(val flashMode: FlashSelector = off())

class UpdateConfiguration(val flashMode: FlashSelector? = null)
