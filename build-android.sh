#!/usr/bin/env bash
# Build step run by Maven (generate-sources), argument: the target directory.
# 1. Unpacks every AAR that maven-dependency-plugin copied to target/aar and adds its classes to target/classes.
# 2. Compiles src/main/res with each library's res into R (final ids) and a resource package for Robolectric.
# 3. Makes the portal stand-in's TLS certificate and a trust store that holds it.
set -euo pipefail
cd "$(dirname "$0")"
T=$1
mkdir -p "$T/classes" "$T/generated-sources/r"
res=(-S src/main/res)
packages=()
for aar in "$T"/aar/*.aar; do
    dir="$T/aar-unpacked/$(basename "$aar" .aar)"
    if [ ! -d "$dir" ]; then
        mkdir -p "$dir"
        unzip -qo "$aar" -d "$dir"
        if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d "$T/classes"; fi
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
rm -rf "$T/classes/META-INF"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$extra" \
    -J "$T/generated-sources/r" -F "$T/app-resources.ap_"

if [ ! -f "$T/portal-trust.p12" ]; then
    keytool -genkeypair -keystore "$T/portal.p12" -storetype PKCS12 -storepass changeit -alias portal \
        -keyalg RSA -keysize 2048 -validity 3650 -dname CN=www.lawportal.example \
        -ext SAN=dns:www.lawportal.example,dns:lawportal.example,dns:www.legal-info.example,dns:www.legal-portal.example,dns:localhost,ip:127.0.0.1
    keytool -exportcert -keystore "$T/portal.p12" -storepass changeit -alias portal -file "$T/portal.crt"
    keytool -importcert -noprompt -keystore "$T/portal-trust.p12" -storetype PKCS12 -storepass changeit \
        -alias portal -file "$T/portal.crt"
fi
