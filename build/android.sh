#!/usr/bin/env bash
# Unpacks the AAR dependencies that Maven copied to BUILD_DIR/aar (classes into BUILD_DIR/classes,
# resources beside them) and links the app's resources with theirs: R.java for the app's packages and
# every library's, BUILD_DIR/resources.ap_; and the same resources with the second app's manifest,
# BUILD_DIR/sss-resources.ap_.
set -euo pipefail
t=${1:-target}
for f in $t/aar/*.aar; do
  n=${f%.aar}; mkdir -p "$n"
  unzip -qo -d "$n" "$f" classes.jar AndroidManifest.xml 'res/*' 'libs/*' 2>/dev/null || true
  [ -f "$n/classes.jar" ] && unzip -qo -d $t/classes "$n/classes.jar"
  for j in "$n"/libs/*.jar; do [ -f "$j" ] && unzip -qo -d $t/classes "$j"; done
done
# aapt v1 knows <item type="id">, not the newer <id> tag
find $t/aar -path "*/res/values*" -name "*.xml" -exec sed -i "s/<id name=/<item type=\"id\" name=/g" {} +
# nor an @id in a layout before the view that declares it
find $t/aar -path "*/res/layout*" -name "*.xml" -exec sed -i "s/\"@id\//\"@+id\//g" {} +
# The app's own packages that import an R; androidx.cardview and com.umeng keep the R.java of the tree.
P=(com.zalbelix.biz.cp.waterplane com.galdarix.uhome.selfservicesupermarket com.galdarix.uhome.usdk.api)
# R classes of libraries that stand-ins in stubs/ replace (the code names their ids)
P+=(com.ajguan.library com.chad.library io.rong.imkit qiu.niorgai)
S=()
for d in $t/aar/*/; do
  [ -d "$d/res" ] && S+=(-S "$d/res")
  p="$(sed -n 's/.*package="\([A-Za-z0-9_.]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
  case " ${P[*]} androidx.cardview com.umeng " in *" $p "*) ;; *) P+=("$p") ;; esac
done
rm -rf $t/generated-sources/r; mkdir -p $t/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets "${S[@]}" \
  --extra-packages "$(IFS=:; echo "${P[*]}")" \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r -F $t/resources.ap_
# the app package keeps the Manifest class of the tree (it names more permissions than the manifest declares)
rm -f $t/generated-sources/r/com/zalbelix/biz/cp/cloudplatformandroid/Manifest.java
# each app's test run has its own test_config.properties (pom.xml); a build before that left one here
rm -rf $t/test-classes/com/android/tools
# the second app (src/sss): its own manifest over the same resources, so the ids are those of the R above
aapt package -f --auto-add-overlay -M src/sss/AndroidManifest.xml -S src/main/res -A src/main/assets "${S[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -F $t/sss-resources.ap_
