#!/bin/sh
# Maven puts no AAR on a class path: unpack each one that copy-dependencies put in target/aar,
# its classes into target/classes, then make R and the resource table with aapt.
set -e
cd target
mkdir -p classes generated-sources/r
res=""
for aar in aar/*.aar; do
	dir=${aar%.aar}
	mkdir -p "$dir"
	(cd "$dir" && jar xf "../${aar#aar/}")
	(cd classes && jar xf "../$dir/classes.jar")
	if [ -d "$dir/res" ]; then res="$res -S $dir/res"; fi
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $res \
	--extra-packages android.support.compat:android.support.v7.recyclerview \
	-I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r -F app.ap_
