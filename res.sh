# Android resource step, run by antrun with every AAR as an argument: unpacks the AARs, puts their
# classes on the class path and compiles the app's and the libraries' resources with Debian's aapt.
set -e
rm -rf target/aar target/gen target/classes; mkdir -p target/aar target/gen target/classes
S=; P=
for f; do
  d=target/aar/$(basename "$f" .aar)
  unzip -qo "$f" -d $d
  [ -f $d/classes.jar ] && unzip -qo $d/classes.jar -d target/classes
  if [ -n "$(ls -A $d/res 2>/dev/null)" ]; then
    S="$S -S $d/res"
    P="$P:$(grep -o -m1 'package="[^"]*"' $d/AndroidManifest.xml | cut -d'"' -f2)"
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S \
  -I /usr/share/android-framework-res/framework-res.apk --extra-packages ${P#:} -J target/gen -F target/resources.ap_
javac -nowarn -d target/classes $(find target/gen -name R.java)
