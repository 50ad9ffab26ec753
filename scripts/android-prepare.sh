#!/usr/bin/env bash
# Build step run by the pom (antrun, generate-sources): the Android part that Maven has no plugin for here.
#  1. each AAR's classes.jar and libs/*.jar unpacked into target/classes (test AARs into target/test-classes)
#  2. aapt links src/main/res with the AARs' res against Debian's framework-res.apk: R for every package, resources.ap_
#  3. the test config Robolectric reads, and the stand-in server's TLS certificate (keytool)
set -euo pipefail
base=$1; target=$2; framework=$3

# 1. AARs
unpack() { # dir-of-aars classes-dir
  local aars=$1 out=$2
  [ -d "$aars" ] || return 0
  mkdir -p "$out" "$target/aar"
  for aar in "$aars"/*.aar; do
    [ -e "$aar" ] || continue
    local name; name=$(basename "$aar" .aar)
    local dir="$target/aar/$name"
    [ -f "$dir/.done" ] && continue
    rm -rf "$dir"; mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar")
    for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$j" ] || continue
      (cd "$out" && unzip -qo "$j" -x 'META-INF/*.kotlin_module' 'META-INF/MANIFEST.MF' || true)
    done
    touch "$dir/.done"
  done
}
unpack "$target/aars/main" "$target/classes"
unpack "$target/aars/test" "$target/test-classes"

# 2. resources
stamp=$( (find "$base/src/main/res" -type f -printf '%P %s %T@\n' 2>/dev/null | sort; stat -c '%s %Y' "$base/src/main/AndroidManifest.xml") | md5sum | cut -d' ' -f1)
if [ "$(cat "$target/r.stamp" 2>/dev/null)" != "$stamp" ] || [ ! -f "$target/classes/com/cyroza/aftersale/R.class" ]; then
  resdirs=(); extra="com.cyroza.core:com.cyroza.imagepicker:com.cyroza.scancode"
  for aar in "$target/aars/main"/*.aar; do
    [ -e "$aar" ] || continue
    dir="$target/aar/$(basename "$aar" .aar)"
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then resdirs+=(-S "$dir/res"); fi
    if [ -s "$dir/R.txt" ]; then
      pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
      [ -n "$pkg" ] && extra="$extra:$pkg"
    fi
  done
  rm -rf "$target/generated-sources/r"; mkdir -p "$target/generated-sources/r"
  aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
    -S "$base/src/main/res" "${resdirs[@]}" \
    -J "$target/generated-sources/r" --extra-packages "$extra" \
    -F "$target/resources.ap_"
  mkdir -p "$target/classes"
  find "$target/generated-sources/r" -name R.java > "$target/r-sources.txt"
  javac -nowarn -encoding UTF-8 -source 8 -target 8 -d "$target/classes" @"$target/r-sources.txt" 2>&1 | grep -v '^warning' || true
  echo "$stamp" > "$target/r.stamp"
fi

# 3. Robolectric's test config
mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.cyroza.aftersale
EOF

# the stand-in server's certificate for the hosts the code names (stubs/server/hosts), trusted by the tests' JVM
tls="$target/stub-tls"
if [ ! -f "$tls/truststore.jks" ]; then
  mkdir -p "$tls"
  san=$(awk '!/^#/ && NF>1 {for (i=2;i<=NF;i++) printf "%sdns:%s", (n++?",":""), $i}' "$base/stubs/server/hosts")
  keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=stub" \
    -ext "san=$san,ip:127.0.0.1" -keystore "$tls/server.jks" -storepass changeit -keypass changeit -storetype JKS >/dev/null
  keytool -exportcert -alias stub -keystore "$tls/server.jks" -storepass changeit -file "$tls/stub.cer" >/dev/null
  keytool -importcert -noprompt -alias stub -file "$tls/stub.cer" -keystore "$tls/truststore.jks" -storepass changeit -storetype JKS >/dev/null
fi
