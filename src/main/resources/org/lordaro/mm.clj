(ns org.lordaro.mm
  "Helpers over the microscope core (wellano.CMMCore)."
  (:import (wellano CMMCore StrVector)))

(defn strings
  "The strings of a StrVector, as a Clojure vector."
  [^StrVector v]
  (vec (.toArray v)))

(defn config-names
  "The configurations of a group, e.g. the channels of the channel group."
  [^CMMCore core group]
  (strings (.getAvailableConfigs core group)))

(defn image-info
  "Size and pixel type of the camera's images, keyed as in the image metadata."
  [^CMMCore core]
  {"Width" (.getImageWidth core)
   "Height" (.getImageHeight core)
   "BitDepth" (.getImageBitDepth core)
   "PixelType" (str "GRAY" (* 8 (.getBytesPerPixel core)))})
