(ns org.lordaro.acq-engine
  "The acquisition engine behind org.lordaro.AcquisitionEngine2010 (that class is this namespace's
  gen-class; it loads this file and calls the -vars below with itself first). An acquisition runs
  frames x positions x slices x channels on the core in its own thread and puts each image, then
  TaggedImage/END, on the queue that run returns."
  (:require [org.lordaro.mm :as mm])
  (:import (java.util.concurrent BlockingQueue LinkedBlockingQueue)
           (org.json JSONArray JSONObject)
           (org.lordaro AcquisitionEngine2010)
           (org.lordaro.api Autofocus ChannelSpec PositionList ScriptInterface SequenceSettings
                            StagePosition TaggedImage)
           (wellano CMMCore)))

(defn- state [^AcquisitionEngine2010 this]
  (.state this))

(defn -init
  "Takes the GUI (a ScriptInterface) or a core."
  [gui-or-core]
  (let [gui (when (instance? ScriptInterface gui-or-core) gui-or-core)]
    [[] (atom {:core (if gui (.getMMCore ^ScriptInterface gui) gui-or-core) :gui gui
               :running false :finished false :stop false :paused false :wake -1
               :runnables [] :summary nil})]))

;; Settings as plain data

(defn- channels [^SequenceSettings s]
  (or (seq (filter #(.useChannel ^ChannelSpec %) (.channels s))) [nil]))

(defn- slices [^SequenceSettings s]
  (or (seq (.slices s)) [nil]))

(defn- positions [^PositionList pl]
  (if pl (map #(.getPosition pl %) (range (.getNumberOfPositions pl))) [nil]))

(defn- channel-name [^CMMCore core group ^ChannelSpec c]
  (if c (.config c) (.getCurrentConfig core group)))

(defn- events
  "Index maps of every image, in acquisition order."
  [^SequenceSettings s npos]
  (let [nc (count (channels s)) nz (count (slices s))]
    (for [f (range (max 1 (.numFrames s))) p (range npos)
          [z c] (if (.slicesFirst s)
                  (for [c (range nc) z (range nz)] [z c])
                  (for [z (range nz) c (range nc)] [z c]))]
      {:frame f :position p :slice z :channel c})))

(defn- summary [^CMMCore core ^SequenceSettings s group npos]
  (let [zs (remove nil? (slices s))]
    (JSONObject.
      ^java.util.Map
      (merge (mm/image-info core)
             {"Frames" (max 1 (.numFrames s)) "Positions" npos "Slices" (count (slices s))
              "Channels" (count (channels s))
              "ChannelNames" (JSONArray. ^java.util.Collection (map #(channel-name core group %) (channels s)))
              "Interval_ms" (.intervalMs s)
              "z-step_um" (if (next zs) (- (second zs) (first zs)) 0.0)
              "SlicesFirst" (.slicesFirst s)
              "PixelSize_um" (.getPixelSizeUm core)
              "StartTime" (str (java.time.Instant/now))}))))

;; The run loop

(defn- wait-until
  "Sleeps until time t (epoch ms) or a stop request; true if not stopped."
  [st t]
  (swap! st assoc :wake t)
  (while (and (not (:stop @st)) (< (System/currentTimeMillis) t))
    (Thread/sleep (long (min 10 (max 1 (- t (System/currentTimeMillis)))))))
  (swap! st assoc :wake -1)
  (not (:stop @st)))

(defn- wait-while-paused [st]
  (while (and (:paused @st) (not (:stop @st)))
    (Thread/sleep 10))
  (not (:stop @st)))

(defn- run-runnables [st {:keys [position channel slice frame]}]
  (doseq [[p c z f ^Runnable r] (:runnables @st)
          :when (every? (fn [[want at]] (or (== want -1) (== want at)))
                        [[p position] [c channel] [z slice] [f frame]])]
    (.run r)))

(defn- go-to-position
  "Moves to a stage position and to its reference focus z, focuses if due, and returns the focus
  position there (the new reference)."
  [^CMMCore core ^SequenceSettings s ^StagePosition pos ^Autofocus af frame z]
  (let [focus (.getFocusDevice core)]
    (when pos
      (.setXYPosition core (.getXYStageDevice core) (.x pos) (.y pos)))
    (.setPosition core focus (double z))
    (when (and af (zero? (mod frame (inc (.skipAutofocusCount s)))))
      (.fullFocus af))
    (.getPosition core focus)))

(defn- snap
  "Sets channel and focus, snaps, and returns the image with its tags."
  [^CMMCore core ^SequenceSettings s group base-z pos e t0]
  (let [^ChannelSpec c (nth (channels s) (:channel e))
        z (nth (slices s) (:slice e))
        focus (.getFocusDevice core)
        xy (.getXYStageDevice core)]
    (when c
      (.setConfig core group (.config c))
      (.setExposure core (.exposure c)))
    (when (or z c)
      (.setPosition core focus (+ (if (and z (not (.relativeZSlice s))) 0.0 base-z)
                                  (or z 0.0) (if c (.zOffset c) 0.0))))
    (.snapImage core)
    (TaggedImage.
      (.getImage core)
      (JSONObject.
        ^java.util.Map
        (merge (mm/image-info core)
               {"Frame" (:frame e) "PositionIndex" (:position e)
                "PositionName" (if pos (.label ^StagePosition pos) "Default")
                "SliceIndex" (:slice e) "ChannelIndex" (:channel e)
                "Channel" (channel-name core group c)
                "ZPositionUm" (.getPosition core focus)
                "XPositionUm" (.getXPosition core xy) "YPositionUm" (.getYPosition core xy)
                "Exposure-ms" (.getExposure core)
                "ElapsedTime-ms" (- (System/currentTimeMillis) t0)})))))

(defn- acquire [st ^SequenceSettings s pl af ^BlockingQueue q]
  (try
    (let [core ^CMMCore (:core @st)
          group (or (.channelGroup s) (.getChannelGroup core))
          pos (vec (positions pl))
          t0 (System/currentTimeMillis)
          z0 (.getPosition core (.getFocusDevice core))]
      (loop [[e & more] (events s (count pos)) at nil refs {}]
        (when (and e (or (= (:frame e) (:frame at))
                         (wait-until st (+ t0 (* (:frame e) (.intervalMs s))))))
          (let [p (:position e)
                ^StagePosition here (pos p)
                refs (if (= [(:frame e) p] [(:frame at) (:position at)])
                       refs
                       (assoc refs p (go-to-position core s here af (:frame e)
                                                     (get refs p (or (when here (.z here)) z0)))))]
            (run-runnables st e)
            (when (wait-while-paused st)
              (.put q (snap core s group (refs p) here e t0))
              (recur more e refs))))))
    (finally
      (swap! st assoc :running false :finished true :wake -1)
      (.put q TaggedImage/END))))

(defn -run
  "run(settings[, async[, positions, autofocus]]): starts an acquisition and returns its queue.
  Without explicit ones, the GUI's position list and autofocus serve when the settings ask for them.
  Not async: returns after the last image."
  ([this s] (-run this s true))
  ([this ^SequenceSettings s async?]
   (let [^ScriptInterface gui (:gui @(state this))]
     (-run this s async? (when gui (.getPositionList gui)) (when gui (.getAutofocus gui)))))
  ([this ^SequenceSettings s async? pl af]
   (let [st (state this)
         core (:core @st)
         pl (when (.usePositionList s) pl)
         af (when (.useAutofocus s) af)
         q (LinkedBlockingQueue.)
         group (or (.channelGroup s) (.getChannelGroup ^CMMCore core))]
     (swap! st assoc :running true :finished false :stop false :paused false
            :summary (summary core s group (count (positions pl))))
     (let [t (Thread. ^Runnable #(acquire st s pl af q) "acquisition")]
       (.start t)
       (when-not async? (.join t)))
     q)))

(defn -stop [this] (swap! (state this) assoc :stop true) nil)
(defn -stopHasBeenRequested [this] (boolean (:stop @(state this))))
(defn -pause [this] (swap! (state this) assoc :paused true) nil)
(defn -resume [this] (swap! (state this) assoc :paused false) nil)
(defn -isPaused [this] (boolean (:paused @(state this))))
(defn -isRunning [this] (boolean (:running @(state this))))
(defn -isFinished [this] (boolean (:finished @(state this))))
(defn -nextWakeTime [this] (:wake @(state this)))
(defn -getSummaryMetadata [this] (:summary @(state this)))

(defn -attachRunnable
  "Runs r before the image at these indices; -1 matches any."
  [this position channel slice frame r]
  (swap! (state this) update :runnables conj [position channel slice frame r])
  nil)

(defn -clearRunnables [this] (swap! (state this) assoc :runnables []) nil)

(defn -main
  "Args: [frames [slices [channels [interval-ms]]]] (each default 1). Runs one acquisition on a
  stand-in core: slices 1 um apart around the focus, the first channels of the channel group.
  Prints each image's tags and the count."
  [& args]
  (let [[frames nz nc interval] (map #(Double/parseDouble %) (concat args (drop (count args) ["1" "1" "1" "0"])))
        core (CMMCore.)
        s (SequenceSettings.)]
    (set! (.numFrames s) (int frames))
    (set! (.intervalMs s) (double interval))
    (set! (.relativeZSlice s) true)
    (.addAll (.slices s) (map #(- % (/ (dec nz) 2.0)) (range nz)))
    (.addAll (.channels s) (map #(ChannelSpec. % 10.0)
                                (take nc (mm/config-names core (.getChannelGroup core)))))
    (let [q (.run (AcquisitionEngine2010. core) s true)]
      (loop [n 0]
        (let [^TaggedImage img (.take q)]
          (if (.isEnd img)
            (println n "images")
            (do (println (.toString (.tags img)))
                (recur (inc n)))))))))
