#!/bin/sh
# Maven's generate-sources step; $1 is the local repository.
set -e
mkdir -p target/r
aapt package -f -m -J target/r -M src/main/AndroidManifest.xml -S src/main/res \
    -I /usr/share/android-framework-res/framework-res.apk -F target/customads.ap_
cd target
unzip -o -q "$1"/com/flurry/android/analytics/13.1.0/*.aar classes.jar
unzip -o -q classes.jar -d classes
unzip -o -q "$1"/androidx/test/monitor/1.8.0/*.aar classes.jar
unzip -o -q classes.jar -d test-classes
