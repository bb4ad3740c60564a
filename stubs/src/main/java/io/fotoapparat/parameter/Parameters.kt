// Stand-ins for Fotoapparat's camera parameters.
package io.fotoapparat.parameter

enum class Flash { Off, On, Auto }

enum class LensPosition { Back, Front }
